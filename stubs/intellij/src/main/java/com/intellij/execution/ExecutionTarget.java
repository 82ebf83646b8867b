// Stand-in for the IntelliJ Platform: where a run executes.
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public abstract class ExecutionTarget {
    public abstract @NotNull String getId();
}
