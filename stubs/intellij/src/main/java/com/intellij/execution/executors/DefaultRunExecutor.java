// Stand-in for the IntelliJ Platform: the Run executor.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class DefaultRunExecutor extends Executor {
    public static final String EXECUTOR_ID = "Run";

    @Override
    public @NotNull String getId() { return EXECUTOR_ID; }

    @Override
    public @NotNull String getActionName() { return "Run"; }

    /**
     * Null in this stub, unlike the platform, which returns the Run icon.
     */
    @Override
    public Icon getIcon() { return null; }

    @Override
    public String getDescription() { return "Run selected configuration"; }

    @Override
    public @NotNull String getStartActionText() { return "Run"; }

    @Override
    public String getContextActionId() { return "RunClass"; }

    @Override
    public String getHelpId() { return null; }
}
