/*
 * Toolbar action that opens the selected log in the offline debugger by calling
 * LogViewerToolWindow.debugSelectedLog. Its key shortcut is registered on the window's rootPanel,
 * so it works anywhere inside that tool window tab.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.util.text.StringUtil;

class DebugAction extends AnAction {
	final LogViewerToolWindow toolWindow;

	public DebugAction(final LogViewerToolWindow toolWindow) {
		super("Debug", "Opens the selected log in the Apex offline debugger.", AllIcons.General.Debug);
		this.toolWindow = toolWindow;
		registerCustomShortcutSet(68,512,toolWindow.rootPanel);
	}

	@Override
	public void actionPerformed(AnActionEvent e) {
		toolWindow.debugSelectedLog();
	}

	@Override
	public void update(AnActionEvent e) {
		final Presentation presentation = e.getPresentation();
		// The action is enabled only when exactly one row is selected and the log panel already
		// holds non-empty text, because debugSelectedLog debugs that loaded text.
		final boolean enable = toolWindow.logTable.getSelectedRowCount() == 1 && StringUtil.isNotEmpty(toolWindow.logViewerPanel.getText());
		presentation.setEnabled(enable);
	}
}
