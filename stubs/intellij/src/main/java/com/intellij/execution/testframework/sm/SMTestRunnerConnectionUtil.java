// Stand-in for the IntelliJ Platform: creates consoles for service-message driven test runs.
package com.intellij.execution.testframework.sm;

import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.execution.testframework.sm.runner.ui.SMTRunnerConsoleView;
import com.intellij.testIntegration.TestLocationProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SMTestRunnerConnectionUtil {
    private SMTestRunnerConnectionUtil() {}

    /**
     * Ignores the framework name, locator, tree flag and filter provider; the console it returns
     * never has a results tree.
     */
    public static @NotNull SMTRunnerConsoleView createConsoleWithCustomLocator(@NotNull String testFrameworkName, @NotNull SMTRunnerConsoleProperties consoleProperties,
                                                                               @NotNull ExecutionEnvironment environment, @Nullable TestLocationProvider locator,
                                                                               boolean idBasedTreeConstruction, @Nullable Object filterProvider) {
        return new SMTRunnerConsoleView(environment.getProject(), consoleProperties);
    }
}
