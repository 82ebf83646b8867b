/*
 * Exports the open flow file as SVG by passing the work to another registered action,
 * "Mermaid.ExportDiagram". It converts the flow text to Mermaid, writes that to a temp .mermaid
 * file and runs the Mermaid action with a data context pointing at that file. It then polls on the
 * UI thread for an .svg with the same base name next to the temp file; when found, it opens the
 * SVG in the browser and deletes the temp file. update shows the action only when the Mermaid
 * action is registered and copies that action's text, description and icon.
 */
package com.raldevo.intellij.flow.editor;

import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.action.ExplicitDataContext;
import com.raldevo.intellij.flow.fileType.FlowFileType;
import com.raldevo.intellij.flow.settings.FlowDiagramSettings;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcNotificationUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.BrowserUtil;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.local.CoreLocalVirtualFile;
import com.intellij.psi.PsiFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;

final class ExportFlowDiagramToSvgAction extends BgtAction implements DumbAware {

	private static final Logger LOG = Logger.getInstance(ExportFlowDiagramToSvgAction.class);

	private static final String MERMAID_EXPORT_DIAGRAM_ACTION_ID = "Mermaid.ExportDiagram";
	/**
	 * Looked up once when the action is created; when it is null, update hides this action and
	 * actionPerformed does nothing.
	 */
	private final AnAction mermaidExportDiagramAction = ActionManager.getInstance().getAction(MERMAID_EXPORT_DIAGRAM_ACTION_ID);

	ExportFlowDiagramToSvgAction() {
		super("Export Flow Diagram as SVG", "Exports the Flow diagram as an SVG file.", AllIcons.FileTypes.Diagram);
	}

	@Override
	public void actionPerformed(@NotNull final AnActionEvent event) {

		if (this.mermaidExportDiagramAction != null) {
			final Project project = event.getProject();
			final VirtualFile flowVirtualFile = event.getDataContext().getData(CommonDataKeys.VIRTUAL_FILE);
			// Does nothing when there is no file or it isn't a flow file.
			if (FlowFileType.isInstance(flowVirtualFile)) {
				ApplicationManager.getApplication().runWriteAction(() -> {
					try {
						final Document flowDocument = FileDocumentManager.getInstance().getDocument(flowVirtualFile);
						// Uses the open document when there is one, so unsaved edits are exported;
						// otherwise reads the file from disk.
						final String flow =
								(flowDocument != null) ?
										flowDocument.getText()
										: VfsUtil.loadText(flowVirtualFile);
						final String mermaid = new FlowToMermaidConverter(FlowDiagramSettings.getSettings(project), true).toMermaid(flow);

						// openSvgFile later searches for this temp file's base name with ".svg"
						// added, not for the flow name alone.
						final File mermaidTempFile = FileUtil.createTempFile(FlowFileEditorProvider.getFlowName(flowVirtualFile), ".mermaid");
						FileUtil.writeToFile(mermaidTempFile, mermaid);
						final CoreLocalVirtualFile mermaidVirtualFile = IcFileUtil.getLightweightVirtualFile(mermaidTempFile);
						final PsiFile mermaidPsiFile = (mermaidVirtualFile != null) ? IcFileUtil.findFile(project, mermaidVirtualFile) : null;

						if (mermaidPsiFile != null) {
							final ExplicitDataContext dataContext = new ExplicitDataContext(mermaidPsiFile);
							// Copies the original event but swaps in a data context holding the
							// temp Mermaid file, so the called action works on that file.
							final AnActionEvent actionEvent =
									new AnActionEvent(event.getInputEvent(),
											dataContext,
											event.getPlace(),
											event.getPresentation(),
											event.getActionManager(),
											event.getModifiers());
							this.mermaidExportDiagramAction.actionPerformed(actionEvent);

							// The start time is taken once here and passed unchanged into every
							// retry, so the 5 second limit counts from this moment.
							openSvgFile(project, mermaidVirtualFile, System.currentTimeMillis());
						}
					} catch (Exception e) {
						// Errors from reading, converting, writing the temp file or the called
						// action all end up here.
						IcExceptionUtil.handleError(project, e);
					}

				});
			}
		}
	}

	private void openSvgFile(@NotNull final Project project, @NotNull final VirtualFile mermaidPreviewVirtualFile, final long startTime) {
		// Each check runs later on the event thread, and a retry schedules itself again the same
		// way, so the wait never blocks the UI.
		ApplicationManager.getApplication().invokeLater(() -> {
			final VirtualFile parentDir = mermaidPreviewVirtualFile.getParent();
			final File parentIoDir = (parentDir != null) ? VfsUtil.virtualToIoFile(parentDir) : null;
			if (parentIoDir != null) {
				// Closes any editor tab open on the temp Mermaid file before the file is deleted.
				FileEditorManager.getInstance(project).closeFile(mermaidPreviewVirtualFile);

				// This is the temp file's base name, which is also the name of the SVG being
				// searched for.
				final String flowName = mermaidPreviewVirtualFile.getNameWithoutExtension();
				final String expectedSvgFileName = flowName + ".svg";
				final File svgFile = new File(parentIoDir, expectedSvgFileName);
				if (svgFile.exists()) {
					BrowserUtil.browse(svgFile);

					// Delete the temporary mermaid file.
					final File mermaidPreviewFile = VfsUtil.virtualToIoFile(mermaidPreviewVirtualFile);
					// A failed delete only logs a warning; the export still counts as done.
					if (mermaidPreviewFile.exists() && !mermaidPreviewFile.delete()) {
						final String mermaidPreviewFilePath = IcFileUtil.getFilePath(project, mermaidPreviewFile);
						LOG.warn("Failed to delete temporary Flow preview file '" + mermaidPreviewFilePath + "'.");
					}
				} else {
					final long now = System.currentTimeMillis();
					final long elapsed = now - startTime;
					// For example, a miss at 1200 ms schedules another check; a miss at 5100 ms
					// stops and reports "after 5100ms".
					if (elapsed <= 5000) {
						// Nothing separates retries except the event queue, so the checks repeat
						// as fast as the queue runs them.
						openSvgFile(project, mermaidPreviewVirtualFile, startTime);
					} else {
						final String warningMessage = "Failed to find an SVG file for Flow " + flowName + " after " + elapsed + "ms.";
						LOG.warn(warningMessage);
						IcNotificationUtil.notify(project,
								"Export Flow Diagram",
								warningMessage,
								NotificationType.WARNING,
								IcNotificationUtil.EVENT_LOG);
					}
				}
			}
		});
	}

	@Override
	public void update(@NotNull final AnActionEvent event) {
		final Presentation presentation = event.getPresentation();
		// Visibility depends only on whether the Mermaid action exists, not on the license.
		presentation.setVisible(this.mermaidExportDiagramAction != null);
		if (LicenseValidator.isProductEnabled()) {
			// Enabled only when the product is licensed and a flow preview is visible.
			presentation.setEnabled(FlowFileEditorProvider.isPreviewVisible(event.getProject()));
		} else {
			presentation.setEnabled(false);
		}
		if (this.mermaidExportDiagramAction != null) {
			final Presentation mermaidPresentation = this.mermaidExportDiagramAction.getTemplatePresentation();
			// Replaces the text from the constructor with the Mermaid action's template text.
			presentation.setText(mermaidPresentation.getText());
			presentation.setDescription(mermaidPresentation.getDescription());
			presentation.setIcon(mermaidPresentation.getIcon());
		}
	}
}
