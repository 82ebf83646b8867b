/*
 * Uploads selected source files to the server through their ForceComBuilder. update reuses the
 * shared enablement check and hides the action in sfdx projects. actionPerformed first groups the
 * selected files by builder, then saves all documents and updates the modified indicators. Later,
 * on the event thread, it calls buildForSave once per builder with that builder's files.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoAction;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Action that allows the user to save metadata files to the server.
 *
 */
public class RaldeVoForceSaveAction extends AnAction {

    @Override
    public void update(AnActionEvent event) {
        // The shared enablement check runs first; the sfdx check below can only hide the action.
        AbstractRaldeVoAction.updateEnabledAndVisible(event);

        final Presentation presentation = event.getPresentation();

        // Final condition for "enable": sfdx projects should use push/pull instead.
        if ((presentation.isEnabled() || presentation.isVisible()) && SfdxUtil.isSfdxProject(event.getProject())) {
            presentation.setEnabledAndVisible(false);
        }
    }
    public void actionPerformed(final AnActionEvent event) {

        final Project project = event.getProject();

        // This must run before saveAll: after saving there are no unsaved documents left, so the
        // exclusion of unsaved files in getForceSaveFiles would no longer apply.
        final MultiMap<ForceComBuilder, VirtualFile> forceSaveFilesByBuilder = getForceSaveFiles(event);
        ApplicationManager.getApplication().saveAll();
        ForceComBuilderUtil.updateModifiedIndicators(project);

        if (!forceSaveFilesByBuilder.isEmpty()) {
            // The builds are deferred with invokeLater so they start after the save and the
            // indicator update; an empty map skips this step.
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    for (Map.Entry<ForceComBuilder, Collection<VirtualFile>> entry :
                            forceSaveFilesByBuilder.entrySet()) {
                        final ForceComBuilder forceComBuilder = entry.getKey();
                        final Collection<VirtualFile> forceSaveFiles = entry.getValue();

                        if (!ContainerUtil.isEmpty(forceSaveFiles)) {
                            // Errors are handled per builder, so a failure for one builder doesn't
                            // prevent the others from running.
                            try {
                                forceComBuilder.buildForSave(false, true,
                                        forceSaveFiles.toArray(new VirtualFile[forceSaveFiles.size()]));
                            } catch (Exception e) {
                                RaldeVoExceptionUtil.handleError(project, e);
                            }
                        }
                    }
                }
            });
        }
    }

    @NotNull
    private MultiMap<ForceComBuilder, VirtualFile> getForceSaveFiles(@NotNull AnActionEvent event) {
        final MultiMap<ForceComBuilder, VirtualFile> forceSaveFilesByBuilder =
                new LinkedSetBasedMultiMap<ForceComBuilder, VirtualFile>();

        // Holds the source files whose documents are still unsaved at call time; selected files
        // among them are not added to the result.
        final Set<VirtualFile> unsavedFiles = new HashSet<VirtualFile>();
        final Document[] unsavedDocuments = FileDocumentManager.getInstance().getUnsavedDocuments();
        if (unsavedDocuments != null && unsavedDocuments.length > 0) {
            for (Document unsavedDocument : unsavedDocuments) {
                final VirtualFile unsavedFile =
                        FileDocumentManager.getInstance().getFile(unsavedDocument);
                if (unsavedFile != null &&
                        RaldeVoIndexUtil.getInstance().isSourceFile(unsavedFile, false)) {
                    unsavedFiles.add(unsavedFile);
                }
            }
        }

        final DataContext dataContext = event.getDataContext();
        // Holds the files selected in the action's context; it is null when nothing is selected.
        final VirtualFile[] selectedFiles = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext);
        if (selectedFiles != null) {
            for (final VirtualFile selectedFile : selectedFiles) {
                if (!unsavedFiles.contains(selectedFile) &&
                        RaldeVoIndexUtil.getInstance().isSourceFile(selectedFile, false)) {
                    final ForceComBuilder forceComBuilder =
                            ForceComBuilderManager.getForceComBuilder(event.getProject(), selectedFile);
                    if (forceComBuilder != null) {
                        forceSaveFilesByBuilder.putValue(forceComBuilder, selectedFile);
                    }
                }
            }
        }

        return forceSaveFilesByBuilder;
    }
}
