/*
 * Base for actions that tells the platform which thread runs update(), picking it from the running
 * IDE version.
 */
package com.raldevo.intellij.common.action;

import com.raldevo.intellij.util.IcPlatformUtil;
import com.intellij.openapi.actionSystem.ActionUpdateThread;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.NlsActions;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A base action class which specifies its {@link com.intellij.openapi.actionSystem.ActionUpdateThread} as
 * {@link ActionUpdateThread#BGT} since 2023.1, otherwise {@link ActionUpdateThread#EDT}.
 *
 * @see com.intellij.openapi.actionSystem.ActionGroup#getActionUpdateThread()
 */
public abstract class BgtAction extends AnAction {
    
    /**
     * Computed once when the class is loaded and reused by BgtActionButton, so both base classes
     * always report the same thread.
     */
    @NotNull
    public static final ActionUpdateThread ACTION_UPDATE_THREAD = IcPlatformUtil.isVersionAtLeast(2023, 1)
            ? ActionUpdateThread.BGT
            : ActionUpdateThread.EDT;

    protected BgtAction() {
        super();
    }

    protected BgtAction(@Nullable @NlsActions.ActionText String text) {
        super(text);
    }

    protected BgtAction(@Nullable @NlsActions.ActionText String text,
                        @Nullable @NlsActions.ActionDescription String description,
                        @Nullable Icon icon) {
        super(text, description, icon);
    }

    /**
     * When the value is BGT, the update() methods of subclasses run off the UI thread and must not
     * change Swing components directly.
     */
    @Override
    @NotNull
    public ActionUpdateThread getActionUpdateThread() {
        return ACTION_UPDATE_THREAD;
    }

}
