/*
 * Abstract toggle action base that forwards text, description and icon to ToggleAction and fixes
 * the update thread to BgtAction.ACTION_UPDATE_THREAD. Subclasses still supply the selected state
 * and its setter.
 */
package com.raldevo.intellij.common.action;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.util.NlsActions.ActionDescription;
import com.intellij.openapi.util.NlsActions.ActionText;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BgtToggleAction extends ToggleAction {
    protected BgtToggleAction() {
        super();
    }

    /**
     * Any of the three arguments may be null.
     */
    protected BgtToggleAction(@Nullable @ActionText String text, @Nullable @ActionDescription String description, @Nullable Icon icon) {
        super(text, description, icon);
    }

    @NotNull
    @Override
    public ActionUpdateThread getActionUpdateThread() {
        return BgtAction.ACTION_UPDATE_THREAD;
    }
}
