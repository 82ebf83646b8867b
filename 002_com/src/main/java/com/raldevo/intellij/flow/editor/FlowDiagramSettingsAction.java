/*
 * Toolbar action that opens the flow diagram settings dialog and, only when it closes with OK,
 * refreshes all open previews.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.ui.DialogWrapper;

import org.jetbrains.annotations.NotNull;

final class FlowDiagramSettingsAction extends BgtAction implements DumbAware {

	FlowDiagramSettingsAction() {
		super("Settings", "Configures how Flow diagrams are rendered.", AllIcons.General.GearPlain);
	}

	@Override
	public void actionPerformed(@NotNull final AnActionEvent e) {
		final FlowDiagramSettingsDialog dialogWrapper = new FlowDiagramSettingsDialog(e.getProject());
		if (dialogWrapper.showAndGetExitCode() == DialogWrapper.OK_EXIT_CODE) {
			// Cancel leaves the previews as they are.
			FlowFileEditorProvider.updateAllPreviewsIfNecessary();
		}
	}

	@Override
	public void update(@NotNull final AnActionEvent event) {
		// Without an enabled license the action stays visible but greyed out.
		event.getPresentation().setEnabled(LicenseValidator.isProductEnabled());
	}
}
