/*
 * Base for the tool window's actions. It keeps the owning tool window for subclasses and, through
 * DumbAware, stays available while the IDE is indexing.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.raldevo.intellij.common.action.BgtAction;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.DumbAware;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

abstract class AbstractSalesforceFunctionAction extends BgtAction implements DumbAware {

    protected final SalesforceFunctionsToolWindow toolWindow;

    AbstractSalesforceFunctionAction(@NotNull final String text, @NotNull final String description, @NotNull final Icon icon, @NotNull final SalesforceFunctionsToolWindow toolWindow) {
        super(text, description, icon);

        this.toolWindow = toolWindow;
    }

    /**
     * Looks up an existing IDE action by ID and binds its shortcuts to this action within the tool
     * window's root panel. It returns false and binds nothing when no action has that ID.
     */
    protected boolean registerCustomShortcutSet(@NotNull final String baseActionId) {
        final AnAction baseAction = ActionManager.getInstance().getAction(baseActionId);
        if (baseAction != null) {
            registerCustomShortcutSet(baseAction.getShortcutSet(), toolWindow.getRootPanel());
            return true;
        }

        return false;
    }
}
