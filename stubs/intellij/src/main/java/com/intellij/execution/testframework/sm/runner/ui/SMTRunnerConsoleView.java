// Stand-in for the IntelliJ Platform: the console of a service-message driven test run.
package com.intellij.execution.testframework.sm.runner.ui;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.testframework.TestConsoleProperties;
import com.intellij.execution.testframework.TestFrameworkRunningModel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComponentContainer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SMTRunnerConsoleView extends ConsoleViewImpl implements ComponentContainer {
    private final TestConsoleProperties properties;

    public SMTRunnerConsoleView(@NotNull Project project, @NotNull TestConsoleProperties properties) {
        super(project, true);
        this.properties = properties;
    }

    public @NotNull TestConsoleProperties getProperties() { return properties; }

    /**
     * Always null here: no test tree is ever built.
     */
    public @Nullable TestFrameworkRunningModel getResultsViewer() { return null; }
}
