/*
 * Holds one test entry, a possibly namespace-qualified class name and an optional array of method
 * names. A null array means no method list is given for that class.
 */
package com.raldevo.intellij.apex.unitTest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunTestsAsyncRequestParams$RunTestsAsyncTest {

    private final String className;
    private final String[] testMethods;

    RunTestsAsyncRequestParams$RunTestsAsyncTest(@NotNull String className, @Nullable String[] testMethods) {
        this.className = className;
        this.testMethods = testMethods;
    }

    public @NotNull String getClassName() {
        return className;
    }

    public @Nullable String[] getTestMethods() {
        return testMethods;
    }

}
