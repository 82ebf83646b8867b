/*
 * At project startup, when an application setting allows it, copies the children of the action
 * group registered as "RaldeVoToolbar" into the "MainToolbarLeft" group; a counterpart removes
 * them again. Both static methods synchronize on the class, so an add and a remove never
 * interleave. Each looks up both groups and returns quietly unless both are DefaultActionGroup and
 * the source group has children. Each then compares against the target's current children, so
 * nothing is duplicated or removed twice. When anything changed, it logs the count and schedules a
 * view refresh of the frame on the event dispatch thread.
 */
package com.raldevo.intellij.common.ui;

import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.impl.PresentationFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.openapi.wm.impl.ProjectFrameHelper;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class NewUiToolbarConfigurator implements DumbAware, StartupActivity {

    private static final Logger LOG = Logger.getInstance(NewUiToolbarConfigurator.class);

    /**
     * Action ids looked up through ActionManager; the first names the group whose children are
     * copied, the second the group they are copied into.
     */
    private static final String ILLUMINATED_CLOUD_TOOLBAR_ID = "RaldeVoToolbar";
    private static final String MAIN_TOOLBAR_LEFT_ID = "MainToolbarLeft";

    /**
     * Any exception is caught and logged as a warning, so a failure here does not escape into
     * project startup.
     */
    @Override
    public void runActivity(@NotNull final Project project) {
        try {
            if (RaldeVoApplicationSettings.getInstance().isAddToolbarToNewUi()) {
                addToolbarToNewUi();
            }
        } catch (Exception e) {
            LOG.warn("Failed to add IC2 actions to the New UI toolbar.", e);
        }
    }

    /**
     * Safe to call repeatedly: a second call finds every action already present and changes
     * nothing.
     */
    public static synchronized void addToolbarToNewUi() {
        final ActionManager actionManager = ActionManager.getInstance();
        final AnAction mainToolbarLeftAnAction = actionManager.getAction(MAIN_TOOLBAR_LEFT_ID);
        final AnAction ic2ToolbarAnAction = actionManager.getAction(ILLUMINATED_CLOUD_TOOLBAR_ID);
        // instanceof is false for null, so an id missing from ActionManager also leads to the
        // early return.
        if (!(mainToolbarLeftAnAction instanceof DefaultActionGroup) || !(ic2ToolbarAnAction instanceof DefaultActionGroup)) {
            return;
        }
        final DefaultActionGroup mainToolbarLeftActionGroup = (DefaultActionGroup) mainToolbarLeftAnAction;
        final AnAction[] ic2ToolbarActions = ((DefaultActionGroup) ic2ToolbarAnAction).getChildren(null);
        if (ArrayUtil.isEmpty(ic2ToolbarActions)) {
            return;
        }
        // LinkedHashSet keeps the source group's order for the count and the presentation updates
        // below.
        final Set<AnAction> addedActions = new LinkedHashSet<>();
        final Set<AnAction> currentActions = new LinkedHashSet<>();
        // Snapshot of the target's children taken before any add, skipping null entries, used to
        // skip actions already in the group.
        ContainerUtil.addAllNotNull(currentActions, mainToolbarLeftActionGroup.getChildren(null));
        for (AnAction ic2ToolbarAnAction1 : ic2ToolbarActions) {
            if (!currentActions.contains(ic2ToolbarAnAction1)) {
                mainToolbarLeftActionGroup.addAction(ic2ToolbarAnAction1);
                addedActions.add(ic2ToolbarAnAction1);
            }
        }
        if (!addedActions.isEmpty()) {
            LOG.info("Added " + addedActions.size() + " IC2 toolbar buttons to the New UI toolbar.");
            for (AnAction addedAction : addedActions) {
                // Each newly added action gets its presentation refreshed, so it appears with
                // current state without waiting for a later update.
                PresentationFactory.updatePresentation(addedAction);
            }
            final ProjectFrameHelper projectFrameHelper = WindowManagerEx.getInstanceEx().getFrameHelper(null);
            if (projectFrameHelper != null) {
                // The refresh of the frame view is deferred with invokeLater to run on the event
                // dispatch thread.
                ApplicationManager.getApplication().invokeLater(projectFrameHelper::updateView);
            }
        }
    }

    /**
     * Mirror of addToolbarToNewUi: removes only source actions currently in the target group, so
     * repeated calls after the first remove and log nothing.
     */
    public static synchronized void removeToolbarFromNewUi() {
        final ActionManager actionManager = ActionManager.getInstance();
        final AnAction mainToolbarLeftAnAction = actionManager.getAction(MAIN_TOOLBAR_LEFT_ID);
        final AnAction ic2ToolbarAnAction = actionManager.getAction(ILLUMINATED_CLOUD_TOOLBAR_ID);
        if (!(mainToolbarLeftAnAction instanceof DefaultActionGroup) || !(ic2ToolbarAnAction instanceof DefaultActionGroup)) {
            return;
        }
        final DefaultActionGroup mainToolbarLeftActionGroup = (DefaultActionGroup) mainToolbarLeftAnAction;
        final AnAction[] ic2ToolbarActions = ((DefaultActionGroup) ic2ToolbarAnAction).getChildren(null);
        if (ArrayUtil.isEmpty(ic2ToolbarActions)) {
            return;
        }
        final Set<AnAction> removedActions = new LinkedHashSet<>();
        final Set<AnAction> currentActions = new LinkedHashSet<>();
        ContainerUtil.addAllNotNull(currentActions, mainToolbarLeftActionGroup.getChildren(null));
        for (AnAction ic2ToolbarAnAction1 : ic2ToolbarActions) {
            if (currentActions.contains(ic2ToolbarAnAction1)) {
                mainToolbarLeftActionGroup.remove(ic2ToolbarAnAction1);
                removedActions.add(ic2ToolbarAnAction1);
            }
        }
        if (!removedActions.isEmpty()) {
            LOG.info("Removed " + removedActions.size() + " IC2 toolbar buttons from the New UI toolbar.");
            final ProjectFrameHelper projectFrameHelper = WindowManagerEx.getInstanceEx().getFrameHelper(null);
            if (projectFrameHelper != null) {
                ApplicationManager.getApplication().invokeLater(projectFrameHelper::updateView);
            }
        }
    }
}
