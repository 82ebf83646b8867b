/*
 * Counterpart of BgtAction for toolbar buttons built on AnActionButton, reporting the same
 * version-based update thread.
 */
package com.raldevo.intellij.common.action;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.util.NlsActions;
import com.intellij.ui.AnActionButton;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A base button action class which specifies thread update as {@link com.intellij.openapi.actionSystem.ActionUpdateThread#BGT}
 * since 2023.1.
 *
 * @see BgtAction#ACTION_UPDATE_THREAD
 */
public abstract class BgtActionButton extends AnActionButton {

    protected BgtActionButton(@Nullable @NlsActions.ActionText String text,
                              @Nullable @NlsActions.ActionDescription String description,
                              @Nullable Icon icon) {
        super(text, description, icon);
    }

    /**
     * Using the shared constant rather than checking the version again keeps buttons and actions
     * on the same thread.
     */
    @Override
    @NotNull
    public ActionUpdateThread getActionUpdateThread() {
        return BgtAction.ACTION_UPDATE_THREAD;
    }

}
