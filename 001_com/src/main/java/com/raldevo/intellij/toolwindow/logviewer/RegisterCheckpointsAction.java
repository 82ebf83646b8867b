/*
 * Toolbar action, with a shortcut registered on the window's rootPanel, that asks the window to
 * register checkpoints with the selected connection in a background task. It has no update
 * override, so its enabled state is never changed here.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

class RegisterCheckpointsAction extends AnAction {
	final LogViewerToolWindow toolWindow;

	public RegisterCheckpointsAction(final LogViewerToolWindow toolWindow) {
		super("Register Checkpoints", "Registers all configured Apex checkpoints with the selected connection.", AllIcons.Debugger.ViewBreakpoints);
		this.toolWindow = toolWindow;
		registerCustomShortcutSet(119,512,toolWindow.rootPanel);
	}

	@Override
	public void actionPerformed(AnActionEvent e) {
		toolWindow.registerCheckpoints();
	}
}
