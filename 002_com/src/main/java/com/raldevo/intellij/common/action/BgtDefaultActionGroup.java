/*
 * Default action group whose constructors pass straight through to DefaultActionGroup. Its only
 * addition is an update thread taken from BgtAction.ACTION_UPDATE_THREAD, so the group updates on
 * the same thread choice as the other Bgt action bases.
 */
package com.raldevo.intellij.common.action;

import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.util.NlsActions.ActionText;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BgtDefaultActionGroup extends DefaultActionGroup {
    public BgtDefaultActionGroup() {}

    public BgtDefaultActionGroup(@NotNull AnAction... actions) {
        super(actions);
    }

    public BgtDefaultActionGroup(@NotNull List<? extends AnAction> actions) {
        super(actions);
    }

    /**
     * The short name may be null; the popup flag decides whether the group shows as a submenu.
     */
    public BgtDefaultActionGroup(@Nullable @ActionText String shortName, boolean popup) {
        super(shortName, popup);
    }

    @NotNull
    @Override
    public ActionUpdateThread getActionUpdateThread() {
        return BgtAction.ACTION_UPDATE_THREAD;
    }
}
