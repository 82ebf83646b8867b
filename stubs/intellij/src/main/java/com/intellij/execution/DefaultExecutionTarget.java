// Stand-in for the IntelliJ Platform: the default (local) execution target.
package com.intellij.execution;

import org.jetbrains.annotations.NotNull;

public final class DefaultExecutionTarget extends ExecutionTarget {
    public static final ExecutionTarget INSTANCE = new DefaultExecutionTarget();

    @Override
    public @NotNull String getId() { return "default_target"; }
}
