// Stand-in for the IntelliJ Platform: the execution manager implementation (it tracks no running content here).
package com.intellij.execution.impl;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;

import java.util.Collections;
import java.util.List;

public class ExecutionManagerImpl extends ExecutionManager {
    private static final ExecutionManagerImpl INSTANCE = new ExecutionManagerImpl();

    /**
     * Ignores the project: one instance serves every project.
     */
    public static ExecutionManagerImpl getInstance(Project project) { return INSTANCE; }

    /**
     * Always empty, even while processes run.
     */
    public List<RunContentDescriptor> getRunningDescriptors(Condition<? super RunnerAndConfigurationSettings> condition) { return Collections.emptyList(); }
}
