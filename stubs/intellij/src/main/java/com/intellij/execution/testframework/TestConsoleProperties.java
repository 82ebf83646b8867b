// Stand-in for the IntelliJ Platform: the settings of a test results console.
package com.intellij.execution.testframework;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import org.jetbrains.annotations.NotNull;

/**
 * Takes a configuration, framework name and executor, where the platform class takes storage,
 * project and executor.
 */
public class TestConsoleProperties {
    private final RunConfiguration configuration;
    private final String testFrameworkName;
    private final Executor executor;

    public TestConsoleProperties(@NotNull RunConfiguration configuration, @NotNull String testFrameworkName, @NotNull Executor executor) {
        this.configuration = configuration;
        this.testFrameworkName = testFrameworkName;
        this.executor = executor;
    }

    public @NotNull RunConfiguration getConfiguration() { return configuration; }

    public @NotNull Executor getExecutor() { return executor; }
}
