// Stand-in for the IntelliJ Platform: the Debug executor.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class DefaultDebugExecutor extends Executor {
    public static final String EXECUTOR_ID = "Debug";

    @Override
    public @NotNull String getId() { return EXECUTOR_ID; }

    @Override
    public @NotNull String getActionName() { return "Debug"; }

    /**
     * Null in this stub, unlike the platform, which returns the Debug icon.
     */
    @Override
    public Icon getIcon() { return null; }

    @Override
    public String getDescription() { return "Debug selected configuration"; }

    @Override
    public @NotNull String getStartActionText() { return "Debug"; }

    @Override
    public String getContextActionId() { return "DebugClass"; }

    @Override
    public String getHelpId() { return null; }
}
