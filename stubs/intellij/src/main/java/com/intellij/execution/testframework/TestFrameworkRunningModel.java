// Stand-in for the IntelliJ Platform: the model of a running test tree.
package com.intellij.execution.testframework;

import org.jetbrains.annotations.NotNull;

public interface TestFrameworkRunningModel {
    @NotNull AbstractTestProxy getRoot();
}
