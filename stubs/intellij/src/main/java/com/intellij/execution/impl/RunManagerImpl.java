// Stand-in for the IntelliJ Platform: the run manager implementation.
package com.intellij.execution.impl;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Abstract here, unlike the platform's class, so the cast below needs a registered subclass.
 */
public abstract class RunManagerImpl extends RunManager {
    public static @NotNull RunManagerImpl getInstanceImpl(@NotNull Project project) { return (RunManagerImpl) RunManager.getInstance(project); }

    public abstract @Nullable RunnerAndConfigurationSettings getSettings(@NotNull RunConfiguration configuration);
}
