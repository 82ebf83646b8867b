/*
 * Toolbar action, with a shortcut registered on the window's rootPanel, that reloads the log
 * levels and then the log headers of the selected connection through loadLogInfo.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

class RefreshAction extends AnAction {
	final LogViewerToolWindow toolWindow;

	public RefreshAction(final LogViewerToolWindow toolWindow) {
		super("Refresh", "Refreshes the list of logs.", AllIcons.Actions.Refresh);
		this.toolWindow = toolWindow;
		registerCustomShortcutSet(82,512,toolWindow.rootPanel);
	}

	@Override
	public void actionPerformed(AnActionEvent e) {
		toolWindow.loadLogInfo();
	}
}
