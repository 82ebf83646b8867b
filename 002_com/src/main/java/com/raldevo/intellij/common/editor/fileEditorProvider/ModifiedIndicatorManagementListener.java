/*
 * Keeps editor tab state in step with saved files: on each save-all event it schedules a pass on
 * the event dispatch thread over every open project's editors. For each editor with a backing
 * file, it compares the document manager's modified flag with the editor's own. An editor that
 * reports modified while its file does not is asked to recompute its state, but only when it is a
 * TextEditorWrapper. Each project's tab icons are then refreshed.
 */
package com.raldevo.intellij.common.editor.fileEditorProvider;

import com.raldevo.intellij.common.ui.TextEditorWrapper;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileDocumentManagerListener;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Whenever all documents are saved, corrects the modified state of open editors whose files are no longer modified
 * and refreshes the editor tab icons.
 */
public class ModifiedIndicatorManagementListener implements FileDocumentManagerListener
{
    /**
     * Used for debug output only; every message is guarded by isDebugEnabled so the string
     * concatenation is skipped otherwise.
     */
    private static final Logger LOG = Logger.getInstance(ModifiedIndicatorManagementListener.class);

    /**
     * The callback itself does no work; the whole pass runs in the deferred runnable, after this
     * listener has returned, rather than at the moment the event fires.
     */
    @Override
    public void beforeAllDocumentsSaving()
    {
        // Deferred to the event dispatch thread
        ApplicationManager.getApplication().invokeLater(() -> {
            // Each open project is handled on its own; with no open projects the runnable does
            // nothing.
            for (Project project : ProjectManager.getInstance().getOpenProjects())
            {
                if (LOG.isDebugEnabled()) LOG.debug("Checking for stale modified state for open editors in project " + project.getName() + ".");
                // this shows all the open editors even if they aren't the selected one
                FileEditorManagerEx fileEditorManager = FileEditorManagerEx.getInstanceEx(project);
                // getAllEditors covers every open editor in the project, so a background tab is
                // checked as well as the visible one.
                for (FileEditor fileEditor : fileEditorManager.getAllEditors())
                {
                    VirtualFile virtualFile = fileEditor.getFile();
                    // Editors with no backing file are skipped, but the icon refresh below still
                    // runs for their project.
                    if (virtualFile != null)
                    {
                        if (LOG.isDebugEnabled()) LOG.debug("  Checking for stale modified state for " + virtualFile.getPath() + ".");
                        boolean fileModified = FileDocumentManager.getInstance().isFileModified(virtualFile);
                        boolean editorModified = fileEditor.isModified();
                        if (LOG.isDebugEnabled()) LOG.debug("    fileModified = " + fileModified + "; editorModified = " + editorModified);
                        // Only the stale case is handled, for example fileModified = false and
                        // editorModified = true; an editor reporting clean for a modified file is
                        // left alone.
                        if (!fileModified && editorModified)
                        {
                            if (LOG.isDebugEnabled()) LOG.debug("    Attempting to correct the modified state for " + virtualFile.getPath() + ".");
                            // Other editor types have no way to recompute their state here, so
                            // they are only logged.
                            if (fileEditor instanceof TextEditorWrapper)
                            {
                                ((TextEditorWrapper) fileEditor).updateModifiedProperty();
                            }
                            else if (LOG.isDebugEnabled())
                            {
                                LOG.debug("    It's not a TextEditorWrapper, so unable to correct the modified state.");
                            }
                        }
                    }
                }
                // Refresh the tab icons so they reflect the current modified state
                if (LOG.isDebugEnabled()) LOG.debug("  Refreshing editor tab icons.");
                // Runs once per project after its editor loop, whether or not any editor was
                // corrected.
                FileEditorManagerEx.getInstanceEx(project).refreshIcons();
            }
        });
    }
}
