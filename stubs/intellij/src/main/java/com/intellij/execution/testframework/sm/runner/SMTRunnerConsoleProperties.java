// Stand-in for the IntelliJ Platform: the settings of a service-message driven test console.
package com.intellij.execution.testframework.sm.runner;

import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.testframework.TestConsoleProperties;
import org.jetbrains.annotations.NotNull;

public class SMTRunnerConsoleProperties extends TestConsoleProperties {
    private boolean usePredefinedMessageFilter = true;

    public SMTRunnerConsoleProperties(@NotNull RunConfiguration config, @NotNull String testFrameworkName, @NotNull Executor executor) {
        super(config, testFrameworkName, executor);
    }

    /**
     * Kept but never read here, so no predefined filters follow from it.
     */
    public void setUsePredefinedMessageFilter(boolean usePredefinedFilter) { usePredefinedMessageFilter = usePredefinedFilter; }
}
