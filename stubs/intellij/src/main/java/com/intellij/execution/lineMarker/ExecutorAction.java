// Stand-in for the IntelliJ Platform: the run/debug actions offered on a gutter run icon (none are registered here).
package com.intellij.execution.lineMarker;

import com.intellij.openapi.actionSystem.AnAction;

public final class ExecutorAction {
    private ExecutorAction() {}

    public static AnAction[] getActions(int order) { return new AnAction[0]; }
}
