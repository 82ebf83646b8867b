/*
 * Just before all documents are saved, queues a pass that walks every editor in every open
 * project. The pass looks for editors that still report themselves as modified when
 * FileDocumentManager says their file is not. For such editors, only TextEditorWrapper instances
 * are asked to recompute their modified state; other editor types are just logged. Each project's
 * tab icons are then refreshed, so the modified marker reflects any state that was corrected.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.editor.TextEditorWrapper;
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
 * <p>
 * Before all documents are saved, corrects editors that remain marked as modified even though their files are no
 * longer modified, then refreshes the editor tab icons.
 * </p>
 */
public class ModifiedIndicatorManagementListener implements FileDocumentManagerListener {
    private static final Logger LOG = Logger.getInstance(ModifiedIndicatorManagementListener.class);

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeAllDocumentsSaving() {
        // invokeLater defers the pass onto the application's UI event queue instead of running it
        // inside this save callback.
        ApplicationManager.getApplication().invokeLater(() -> {
            //
            // For each project
            //   For each editor
            //     If the file is not modified but the editor is marked as modified, try to correct the editor's
            //          modified state.
            //
            //  Force an update to the editor tab icons.
            //

            Project[] projects = ProjectManager.getInstance().getOpenProjects();

            // Projects are handled one at a time, each with its own FileEditorManagerEx, and icons
            // are refreshed per project.
            for (Project project : projects) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Checking for stale modified state for open editors in project " + project.getName() + ".");
                }

                FileEditorManagerEx fileEditorManager = FileEditorManagerEx.getInstanceEx(project);
                FileEditor[] fileEditors = fileEditorManager.getAllEditors();

                for (FileEditor fileEditor : fileEditors) {
                    VirtualFile file = fileEditor.getFile();

                    // An editor that has no file is skipped, because the document manager can't be
                    // asked about it.
                    if (file != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Checking for stale modified state for " + file.getPath() + ".");
                        }

                        boolean fileModified = FileDocumentManager.getInstance().isFileModified(file);
                        boolean editorModified = fileEditor.isModified();

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    fileModified = " + fileModified + "; editorModified = " + editorModified);
                        }

                        // Only this mismatch is corrected. An editor that shows as clean while its
                        // file is modified is left as it is.
                        if (!fileModified && editorModified) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("    Attempting to correct the modified state for " + file.getPath() + ".");
                            }

                            // Only TextEditorWrapper offers a way to recompute the modified flag.
                            if (fileEditor instanceof TextEditorWrapper) {
                                ((TextEditorWrapper) fileEditor).updateModifiedProperty();
                            } else if (LOG.isDebugEnabled()) {
                                LOG.debug("    It's not a TextEditorWrapper, so unable to correct the modified state.");
                            }
                        }
                    }
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Refreshing editor tab icons.");
                }

                // Tab icons are refreshed even when no editor in the project was corrected.
                fileEditorManager.refreshIcons();
            }
        });
    }

}
