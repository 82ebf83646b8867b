/*
 * Toolbar action that flips the log analyzer splitter between its two orientations and records the
 * new choice in the project's workspace settings. Its update method keeps the icon in step with
 * the current orientation and disables the action when the product is not enabled or the window is
 * maximized.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.settings.workspace.ProjectWorkspaceSettings;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

class ToggleSplitterOrientationAction extends AnAction {

    final LogAnalyzerToolWindow toolWindow;

    ToggleSplitterOrientationAction(final LogAnalyzerToolWindow toolWindow) {
        super("Toggle Splitter", "Toggles the splitter orientation.", AllIcons.Actions.SplitHorizontally);

        this.toolWindow = toolWindow;
    }

    @Override
    public void actionPerformed(@NotNull final AnActionEvent e) {
        // Inverts the splitter's boolean orientation, so each click alternates. The same value is
        // then written to the settings, so the stored flag matches what is shown.
        final boolean vertical = !this.toolWindow.splitter.getOrientation();

        this.toolWindow.splitter.setOrientation(vertical);

        final ProjectWorkspaceSettings projectWorkspaceSettings = RaldeVoWorkspaceSettings.getInstance(toolWindow.project).getProjectWorkspaceSettings();

        projectWorkspaceSettings.getLogAnalyzerSettings().setSplitVertical(vertical);
    }

    @Override
    public void update(@NotNull final AnActionEvent e) {
        // The icon shows the layout a click would switch to: a vertical (true) splitter shows the
        // horizontal-split icon, and the reverse.
        final Icon icon = this.toolWindow.splitter.getOrientation() ? AllIcons.Actions.SplitHorizontally : AllIcons.Actions.SplitVertically;

        final Presentation presentation = e.getPresentation();

        presentation.setIcon(icon);
        presentation.setEnabled(LicenseValidator.isProductEnabled() && !this.toolWindow.isMaximized());
    }
}
