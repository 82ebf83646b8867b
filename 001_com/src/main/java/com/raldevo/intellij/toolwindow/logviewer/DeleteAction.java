/*
 * Toolbar action that deletes the selected logs through LogViewerToolWindow.deleteSelectedLogs.
 * Its shortcut is registered on the log table only, so it fires just within the table.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;

class DeleteAction extends AnAction {
	final LogViewerToolWindow toolWindow;

	public DeleteAction(final LogViewerToolWindow toolWindow) {
		super("Delete", "Deletes the selected logs from the organization.", AllIcons.Actions.Delete );
		this.toolWindow = toolWindow;
		registerCustomShortcutSet(127, 0, toolWindow.logTable);
	}

	@Override
	public void actionPerformed(AnActionEvent e) {
		toolWindow.deleteSelectedLogs();
	}

	@Override
	public void update(AnActionEvent e) {
		final Presentation presentation = e.getPresentation();
		// One or more selected rows enable the action; the window still asks for confirmation
		// before anything is deleted.
		final boolean enable = toolWindow.logTable.getSelectedRowCount() > 0;
		presentation.setEnabled(enable);
	}
}
