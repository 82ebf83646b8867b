/*
 * Force-saves the selected source files to the org. The selection is grouped by the builder each
 * file resolves to, with directories expanded unless they are bundle directories. update runs the
 * same grouping to hide the action when no source file is found or when any builder's connection
 * is SFDX. actionPerformed saves all documents, then later passes each group to that builder's
 * buildForSave.
 */
package com.raldevo.intellij.builder.deploy.action;

import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.action.BgtAction;
import com.raldevo.intellij.common.action.IcActionUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RaldeVoForceSaveAction extends BgtAction implements DumbAware {
    
    @Override
    public void update(@NotNull AnActionEvent event) {
        IcActionUtil.checkProjectAndLicense(event);
        Presentation presentation = event.getPresentation();
        
        // Skips the file scan when the action is already neither enabled nor visible.
        if (presentation.isEnabled() || presentation.isVisible()) {
            MultiMap<ForceComBuilder, VirtualFile> forceSaveFiles = getForceSaveFiles(event);
            if (!forceSaveFiles.isEmpty()) {
                for (ForceComBuilder forceComBuilder : forceSaveFiles.keySet()) {
                    RaldeVoConnection connection = forceComBuilder.getConnection();
                    RaldeVoConnectionConfig connectionConfig = connection != null ? connection.config() : null;

                    if ( (connectionConfig != null) && (connectionConfig.getEffectiveConnectionType() == RaldeVoConnectionConfig.ConnectionType.SFDX) ) {
                        // force save is not offered when any of the files uses an SFDX connection
                        presentation.setEnabledAndVisible(false);
                        return;
                    }
                }
            } else {
                // No source file under the selection means there is nothing to force save.
                presentation.setEnabledAndVisible(false);
            }
        }
    }
    
    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        final Project project = event.getProject();
        final MultiMap<ForceComBuilder, VirtualFile> forceSaveFiles = getForceSaveFiles(event);
        
        if (!forceSaveFiles.isEmpty()) {
            // save all so the files on disk reflect the latest in-memory content
            ApplicationManager.getApplication().saveAll();

            // The grouping is computed before this call; the deploys run later on the event
            // dispatch thread, one builder after another.
            ApplicationManager.getApplication().invokeLater(() -> {
                for (Map.Entry<ForceComBuilder, Collection<VirtualFile>> entry : forceSaveFiles.entrySet()) {
                    ForceComBuilder key = entry.getKey();
                    Collection<VirtualFile> value = entry.getValue();
                    
                    if (!ContainerUtil.isEmpty(value)) {
                        // Errors are handled per builder, so one failed deploy does not stop the
                        // remaining groups.
                        try {
                            deployFiles(key, value);
                        } catch (Exception e) {
                            IcExceptionUtil.handleError(project, e);
                        }
                    }
                }
            });
        }
    }
   
    /**
     * Protected so a subclass can change how a group is deployed; the files go to buildForSave as
     * an array, with both boolean flags fixed.
     */
    protected void deployFiles(@NotNull final ForceComBuilder forceComBuilder, @NotNull final Collection<VirtualFile> files) {
        forceComBuilder.buildForSave(false, true, files.toArray(new VirtualFile[0]));
    }

    @NotNull
    private MultiMap<ForceComBuilder, VirtualFile> getForceSaveFiles(@NotNull AnActionEvent event) {
        // Because this is a linked set, a file reached twice (selected directly and also through
        // its parent directory) is held once for its builder, and builders keep the order they
        // were first seen.
        MultiMap<ForceComBuilder, VirtualFile> filesByForceComBuilder = MultiMap.createLinkedSet();
        VirtualFile[] selectedFiles = IcActionUtil.getSelectedFiles(event);
        
        if (selectedFiles != null) {
            Project project = event.getProject();
            
            for (VirtualFile selectedFile : selectedFiles) {
                // Plain files and bundle directories count as one entry each; any other directory
                // is expanded to its children recursively.
                boolean bundleOrFile = !selectedFile.isDirectory() || BundleUtil.isBundleDirectory(project, selectedFile);
                Collection<VirtualFile> files = bundleOrFile ? Collections.singletonList(selectedFile) : VfsUtil.collectChildrenRecursively(selectedFile);
                
                for (VirtualFile file : files) {
                    // Only files the index reports as source files are kept; other files, and
                    // files with no builder, are dropped.
                    if (IcIndexUtil.getInstance().isSourceFile(file, false)) {
                        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(project, file);
                        
                        if (forceComBuilder != null) {
                            filesByForceComBuilder.putValue(forceComBuilder, file);
                        }
                    }
                }
            }
        }
        
        return filesByForceComBuilder;
    }
}
