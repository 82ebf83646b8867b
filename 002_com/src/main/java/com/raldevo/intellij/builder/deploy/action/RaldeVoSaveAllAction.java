/*
 * Checks for and removes a custom save-all override called RaldeVo.SaveAll, while the action
 * itself only logs a warning when run. isActive is true only when two things hold. The active
 * keymap must bind S with the menu-shortcut mask to that id alone, and the custom actions schema
 * must hold at least one entry for it. deactivate undoes the keymap binding and the schema entries
 * separately. The keymap step hands the keystroke back to the platform SaveAll action; the schema
 * step rebuilds the schema without those entries and then refreshes the frames so menus and
 * toolbars redraw.
 */
package com.raldevo.intellij.builder.deploy.action;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.ide.ui.customization.ActionUrl;
import com.intellij.ide.ui.customization.CustomActionsSchema;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.KeyboardShortcut;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.keymap.Keymap;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.keymap.KeymapUtil;
import com.intellij.openapi.keymap.ex.KeymapManagerEx;
import com.intellij.openapi.keymap.impl.KeymapImpl;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.openapi.wm.impl.ProjectFrameHelper;

import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

/**
 * @deprecated We'll simply deactivate this action rather than override and replace it.
 */
@SuppressWarnings("ComponentNotRegistered")
@Deprecated
public class RaldeVoSaveAllAction extends BgtAction implements DumbAware {

    private static final Logger LOG = Logger.getInstance(RaldeVoSaveAllAction.class);

    /**
     * Id of the replacement action that both checks look for, in the keymap bindings and in the
     * custom actions schema.
     */
    private static final String ACTION_ID = "RaldeVo.SaveAll";
    /**
     * Platform save-all action id; it gets the keystroke back, and schema entries that remove it
     * are dropped.
     */
    private static final String DEFAULT_ACTION_ID = "SaveAll";

    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        // No save happens here; invoking the action only records a warning naming this class.
        LOG.warn("The " + this.getClass().getSimpleName() + " was invoked but is no longer used. It should be deactivated.");
    }

    public static boolean isActive() {
        // Both parts must be present, so a keystroke bound elsewhere or a schema without the id
        // makes the whole result false.
        return isKeymapActive() && isMenuToolbarActive();
    }

    private static boolean isKeymapActive() {
        if (LOG.isDebugEnabled()) {
            LOG.debug("Checking to see if the overridden Save All action is active.");
        }

        // Stays false on every early exit: no manager, no active keymap, an unmodifiable keymap, a
        // null keystroke, or a binding that is not exactly one action.
        boolean isActive = false;
        KeymapManager keymapManager = KeymapManager.getInstance();
        if (keymapManager == null) {
            LOG.warn("Failed to get the keymap manager.");
        } else {
            Keymap activeKeymap = keymapManager.getActiveKeymap();
            if (activeKeymap == null) {
                LOG.warn("Failed to get the active keymap.");
            } else if (!activeKeymap.canModify()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The active keymap is not modifiable.");
                }
            } else {
                KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, IcUiUtil.getMenuShortcutKeyMask());
                if (keyStroke == null) {
                    LOG.warn("Failed to create a keystroke for Save All.");
                } else {
                    String[] actionIds = activeKeymap.getActionIds(keyStroke);
                    // If two actions share the keystroke, for example the custom id and SaveAll,
                    // the keymap counts as inactive even though the custom id is among them.
                    if (actionIds == null || actionIds.length != 1) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Expected exactly one action associated with " + KeymapUtil.getKeystrokeText(keyStroke)
                                    + " but found " + (actionIds == null ? "none." : actionIds.length + "."));
                        }
                    } else {
                        isActive = StringUtil.equals(ACTION_ID, actionIds[0]);
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("The overridden Save All action is " + (isActive ? "" : "not ") + "active.");
                        }
                    }
                }
            }
        }

        return isActive;
    }


    private static boolean isMenuToolbarActive() {
        List<ActionUrl> actionUrls = getActions();
        for (ActionUrl actionUrl : actionUrls) {
            // Any schema entry naming the id counts, whether it records an addition or a removal.
            if (Comparing.equal(ACTION_ID, actionUrl.getComponent())) {
                return true;
            }
        }

        return false;
    }

    public static void deactivate() {
        // Each step rechecks its own part first, so deactivate only changes whichever of the
        // keymap or the schema is actually active.
        deactivateKeymap();
        deactivateMenuToolbar();
    }

    private static void deactivateKeymap() {
        // Uses the same test as isActive, so the keymap is edited only when the keystroke maps to
        // the custom id and nothing else.
        if (!isKeymapActive()) {
            return;
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("Deactivating the overridden Save All action.");
        }

        KeymapManagerEx keymapManager = KeymapManagerEx.getInstanceEx();
        if (keymapManager == null) {
            LOG.warn("Failed to get the keymap manager.");
        } else {
            Keymap activeKeymap = keymapManager.getActiveKeymap();
            if (activeKeymap == null) {
                LOG.warn("Failed to get the active keymap.");
            } else if (activeKeymap.canModify()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("The active keymap is modifiable.");
                }
                KeymapImpl keymap = (KeymapImpl) activeKeymap;

                KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_S, IcUiUtil.getMenuShortcutKeyMask());
                if (keyStroke == null) {
                    LOG.warn("Failed to create a keystroke for Save All.");
                    return;
                }
                String keyText = KeymapUtil.getKeystrokeText(keyStroke);
                // A single-stroke shortcut: the null second keystroke means no chord is involved.
                KeyboardShortcut shortcut = new KeyboardShortcut(keyStroke, null);

                String[] actionIds = keymap.getActionIds(keyStroke);
                if (actionIds != null) {
                    // Every action bound to the keystroke loses it, not just the custom id, so the
                    // key is free before the default action is attached.
                    for (String actionId : actionIds) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Removing association between " + keyText + " and " + actionId + ".");
                        }
                        keymap.removeShortcut(actionId, shortcut);
                    }
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("No existing actions bound to " + KeymapUtil.getKeystrokeText(keyStroke) + ".");
                    }
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("Adding association between " + keyText + " and " + DEFAULT_ACTION_ID + ".");
                }
                // Runs whether or not any binding was removed, which leaves the keystroke bound to
                // the platform save-all action.
                keymap.addShortcut(DEFAULT_ACTION_ID, shortcut);
            }
        }
    }

    private static void deactivateMenuToolbar() {
        if (!isMenuToolbarActive()) {
            return;
        }

        // copyFrom replaces the live schema's contents with the filtered copy instead of editing
        // entries in place; the refresh afterwards makes open frames show the change.
        CustomActionsSchema.getInstance().copyFrom(copyWithoutCustomizations());
        updateUI();
    }

    @NotNull
    private static CustomActionsSchema copyWithoutCustomizations() {
        CustomActionsSchema copy = new CustomActionsSchema();

        List<ActionUrl> actionUrls = getActions();
        for (ActionUrl actionUrl : actionUrls) {
            // && binds tighter than ||, so an entry is dropped when it adds the custom id (type 1)
            // or removes the default id (type -1). Example: entries [add RaldeVo.SaveAll, remove
            // SaveAll, add X] leave a copy holding only add X.
            if (Comparing.equal(ACTION_ID, actionUrl.getComponent()) && 1 == actionUrl.getActionType()
                    || Comparing.equal(DEFAULT_ACTION_ID, actionUrl.getComponent()) && -1 == actionUrl.getActionType()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Removing " + (1 == actionUrl.getActionType() ? "addition" : "removal") + " of "
                            + actionUrl.getComponent() + " from custom actions schema.");
                }
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Retaining " + actionUrl + " in custom actions schema.");
                }
                copy.addAction(actionUrl);
            }
        }

        return copy;
    }

    /**
     * Invokes {@code CustomActionsSchema.getActions()} reflectively.
     *
     * @return the schema's action URLs, or an empty list if the invocation fails
     */
    @NotNull
    private static List<ActionUrl> getActions() {
        List<ActionUrl> actionUrls;
        // The method is looked up by name with no parameters and called on the shared schema
        // instance. Any exception is logged as an error and yields an empty list, which makes
        // isMenuToolbarActive report false.
        try {
            CustomActionsSchema schema = CustomActionsSchema.getInstance();
            //noinspection unchecked
            actionUrls = (List<ActionUrl>) CustomActionsSchema.class.getDeclaredMethod("getActions").invoke(schema);
        } catch (Exception e) {
            LOG.error("Failed to invoke CustomActionsSchema.getActions().", e);
            actionUrls = Collections.emptyList();
        }
        return actionUrls;
    }

    private static void updateUI() {
        WindowManagerEx windowManager = WindowManagerEx.getInstanceEx();
        // Without a window manager nothing is refreshed, neither the project frames nor the frame
        // looked up below.
        if (windowManager == null) {
            return;
        }

        ProjectManager projectManager = ProjectManager.getInstance();
        if (projectManager != null) {
            Project[] openProjects = projectManager.getOpenProjects();
            if (openProjects != null) {
                for (Project project : openProjects) {
                    // A project without a frame helper is skipped, and the loop goes on with the
                    // rest.
                    ProjectFrameHelper projectFrameHelper = windowManager.getFrameHelper(project);
                    if (projectFrameHelper == null) {
                        continue;
                    }
                    //noinspection deprecation
                    projectFrameHelper.updateView();
                }
            }
        }

        // After the project frames, the frame helper the window manager returns for a null project
        // is refreshed too, if there is one.
        ProjectFrameHelper projectFrameHelper = windowManager.getFrameHelper(null);
        if (projectFrameHelper == null) {
            return;
        }
        //noinspection deprecation
        projectFrameHelper.updateView();
    }
}
