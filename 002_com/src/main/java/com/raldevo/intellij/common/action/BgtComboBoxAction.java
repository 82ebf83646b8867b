/*
 * Abstract base for combo-box actions whose update thread comes from
 * BgtAction.ACTION_UPDATE_THREAD, so every subclass shares that one setting.
 */
package com.raldevo.intellij.common.action;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.ex.ComboBoxAction;

import org.jetbrains.annotations.NotNull;

public abstract class BgtComboBoxAction extends ComboBoxAction {
    protected BgtComboBoxAction() {}

    @NotNull
    @Override
    public ActionUpdateThread getActionUpdateThread() {
        return BgtAction.ACTION_UPDATE_THREAD;
    }
}
