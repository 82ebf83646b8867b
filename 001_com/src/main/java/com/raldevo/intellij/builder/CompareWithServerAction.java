/*
 * Compares selected source files with the server. The context files are expanded to every file and
 * folder beneath each selected entry and narrowed to those inside the deployable source roots of
 * the selected modules. They are then grouped per module and handed to that module's builder.
 * During update, the action is disabled when no context files are found for the event. Scratch-org
 * connection types are reported as unsupported.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.action.AbstractRaldeVoSourceFilesAction;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig.ConnectionType;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompareWithServerAction extends AbstractRaldeVoSourceFilesAction
{

    private static final Logger LOG = Logger.getInstance(CompareWithServerAction.class);

    @Nullable
    @Override
    protected ConnectionType[] getUnsupportedConnectionTypes() {
        // Every connection type in this array is reported as unsupported for this action.
        return ConnectionType.SCRATCH_ORG_CONNECTION_TYPES;
    }

    @Override
    public void update(@NotNull final AnActionEvent event) {
        super.update(event);

        final Presentation presentation = event.getPresentation();
        // This only narrows an enabled, visible presentation; it never re-enables one that the
        // superclass turned off.
        if (presentation.isEnabledAndVisible()) {
            final List<VirtualFile> contextFiles = getContextFiles(event);
            // With nothing to compare, the action stays visible but disabled.
            if (contextFiles.isEmpty()) {
                presentation.setEnabled(false);
            }
        }
    }

    /**
     * Expands the context files from the superclass into their recursive contents and keeps only those that lie
     * under a deployable source root of one of the selected modules.
     *
     * @return The filtered context files, or {@code null} if the superclass returned {@code null}.
     * @see RaldeVoProjectUtil#getDeployableSourceRoots(Module)
     */
    @Override
    @Nullable
    protected List<VirtualFile> getContextFiles() {
        final List<VirtualFile> contextFiles = super.getContextFiles();
        if (contextFiles != null) {
            // A linked set drops duplicates and keeps selection order; duplicates arise when both
            // a folder and a file inside it are selected.
            final Set<VirtualFile> expandedContextFiles = new LinkedHashSet<>();
        /*
        Replace context files with their recursive children
         */
            for (final VirtualFile contextFile : contextFiles) {
                //add file and all of its direct and indirect children
                final List<VirtualFile> contextFileAndChildren = VfsUtil.collectChildrenRecursively(contextFile);
                // Null entries are skipped, so the set holds only real files and folders.
                ContainerUtil.addAllNotNull(expandedContextFiles, contextFileAndChildren);
            }


            // The roots of every selected module are pooled, so a file passes if it lies under any
            // selected module's deployable root.
            final Set<VirtualFile> deployableSourceRoots = new HashSet<>();
            final List<Module> selectedModules = getSelectedModules();
            for (final Module module : selectedModules) {
                final List<VirtualFile> moduleDeployableSourceRoots = RaldeVoProjectUtil.getDeployableSourceRoots(module);
                ContainerUtil.addAllNotNull(deployableSourceRoots, moduleDeployableSourceRoots);
            }
            // Removals are collected here and applied after the loop, because removing from
            // expandedContextFiles while iterating it would throw ConcurrentModificationException.
            final Set<VirtualFile> removeFiles = new HashSet<>();
            for (final VirtualFile file : expandedContextFiles) {
                boolean found = false;
                for (final VirtualFile sourceRoot : deployableSourceRoots) {
                    // With strict set to false, a source root counts as its own ancestor. For
                    // example, with root src, both src and src/classes/A.cls are kept, while a
                    // file at the project top level is removed.
                    if (VfsUtil.isAncestor(sourceRoot, file, false)) {
                        found = true;
                    }
                }
                if (!found) {
                    removeFiles.add(file);
                }
            }
            expandedContextFiles.removeAll(removeFiles);
            return new ArrayList<VirtualFile>(expandedContextFiles);
        }
        return contextFiles;
    }

    /**
     * Groups the {@code contextFiles} into build selections per {@link Module} and sends each module's selection to
     * that module's builder for comparison with the server.
     */
    @Override
    protected void doActionPerformed() {
        List<Module> selectedModules = this.getSelectedModules();
        // When no modules are selected, the method returns without logging anything.
        if (!ContainerUtil.isEmpty(selectedModules)) {
            // This call goes through the override above, so only files under deployable source
            // roots reach the grouping step.
            final List<VirtualFile> contextFiles = this.getContextFiles();

            if (!ContainerUtil.isEmpty(contextFiles)) {
                final Project project = getProject();
                // Each module key maps to the subset of context files it owns, and each subset is
                // compared separately.
                final MultiMap<Module, VirtualFile> buildSelections = ForceComBuilderUtil.toBuildSelections(project, contextFiles);

                for (Map.Entry<Module, Collection<VirtualFile>> entry : buildSelections.entrySet()) {
                    Module module = entry.getKey();
                    Collection<VirtualFile> buildSelection = entry.getValue();

                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);

                    // A module without a builder is logged and skipped, and the remaining modules
                    // are still compared.
                    if (forceComBuilder != null) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Preparing " + buildSelection.size() + " build selections from module " + module.getName() + " for comparison.");
                        }

                        forceComBuilder.compareWithServer(module, buildSelection);
                    } else {
                        LOG.warn("Failed to find a builder for module " + module.getName() + ".");
                    }
                }
            } else {
                LOG.info("No files selected for comparison with server.");
            }
        }
    }
}
