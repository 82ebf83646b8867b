// Stand-in for the IntelliJ Platform: adjusts the toolbar actions of a console.
package com.intellij.execution.actions;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.NotNull;

public class ConsoleActionsPostProcessor {
    public AnAction @NotNull [] postProcess(@NotNull ConsoleView console, AnAction @NotNull [] actions) { return actions; }
}
