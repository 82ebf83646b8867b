/*
 * Toolbar action that flips the log viewer splitter between its two orientations and stores the
 * new one in project settings; createUIComponents reads that setting when later tabs are built.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.raldevo.intellij.settings.project.RaldeVoProjectSettings;
import com.raldevo.intellij.settings.project.LogViewerSettings;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.Icon;

class ToggleSplitterOrientationAction extends AnAction {
	final LogViewerToolWindow toolWindow;

	public ToggleSplitterOrientationAction(final LogViewerToolWindow toolWindow) {
		super("Toggle Splitter", "Toggles the splitter orientation." , AllIcons.Actions.SplitHorizontally);
		this.toolWindow = toolWindow;
	}

	@Override
	public void actionPerformed(AnActionEvent e) {
		// The new orientation is the negation of the current one and is saved right after it is
		// applied, so the splitter and the setting stay in step.
		final boolean verticalLogViewerSplit = !toolWindow.splitter.getOrientation();
		toolWindow.splitter.setOrientation(verticalLogViewerSplit);
		final RaldeVoProjectSettings projectSettings = RaldeVoProjectSettings.getInstance(toolWindow.project);
		final LogViewerSettings logViewerSettings = projectSettings.getLogViewerSettings();
		logViewerSettings.setLogViewerSplitVertical(verticalLogViewerSplit );
	}

	@Override
	public void update(AnActionEvent e) {
		// The icon follows the current orientation: a vertical split shows SplitHorizontally and
		// any other state shows SplitVertically, refreshed whenever the platform calls update.
		final boolean vertical = toolWindow.splitter.getOrientation();
		final Icon icon = vertical ? AllIcons.Actions.SplitHorizontally : AllIcons.Actions.SplitVertically;
		final Presentation presentation = e.getPresentation();
		presentation.setIcon(icon);
	}
}
