package com.raldevo.intellij.refactoring;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.ForceComBuilderUtil;
import com.raldevo.intellij.filetype.MetaXmlFileType;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.SfdxUtil;
import com.raldevo.intellij.ui.tree.MetadataHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.util.RaldeVoMetadataUtil;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is responsible for prompting users to update their organization once a top-level
 * Apex declaration has been renamed.
 */
public class ApexDeclarationPostRenameCallback implements Runnable {

    private final Project project;
    private final MultiMap<Module, BuildSelection> deleteBuildSelectionsByModule;

    // Files affected by the rename.
    private final Set<PsiFile> affectedFiles = new HashSet<>();

    // Need to make sure we prompt only once.
    private boolean promptedToUpdateOrganization = false;

    /**
     * The map is kept by reference, not copied, and is cleared after an update runs, so the
     * caller's map is emptied as well.
     */
    public ApexDeclarationPostRenameCallback(@NotNull Project project,
                                             @NotNull MultiMap<Module, BuildSelection> deleteBuildSelectionsByModule) {
        this.project = project;
        this.deleteBuildSelectionsByModule = deleteBuildSelectionsByModule;
    }

    /**
     * Null files are ignored, and the set drops repeats, so a file touched by several renames is
     * listed and deployed once.
     */
    public void addAffectedFile(@Nullable PsiFile affectedFile) {
        ContainerUtil.addIfNotNull(affectedFiles, affectedFile);
    }

    /**
     * Defers the prompt to the event dispatch thread. Locking on this instance shares the monitor
     * with the synchronized update methods, so the collections are not changed while the dialog
     * list is built. Only the first run shows the dialog; later runs do nothing.
     */
    @Override
    public void run() {
        ApplicationManager.getApplication().invokeLater(() -> {
            synchronized (ApexDeclarationPostRenameCallback.this) {
                if (!promptedToUpdateOrganization) {
                    // Each entry pairs a selection with its action: false marks a delete, true a
                    // deploy. The dialog labels each node from this flag.
                    List<Pair<BuildSelection, Boolean>> metadataTreeNodes = new LinkedList<>();

                    // Capture all of the deletes.
                    for (BuildSelection deleteBuildSelection : deleteBuildSelectionsByModule.values()) {
                        // Null values in the multimap are skipped rather than shown as empty
                        // nodes.
                        if (deleteBuildSelection != null) {
                            metadataTreeNodes.add(Pair.create(deleteBuildSelection, false));
                        }
                    }
                    // Capture all of the modifies.
                    for (PsiFile affectedFile : affectedFiles) {
                        // Files with no builder, no virtual file or no metadata describe are left
                        // out of the dialog. A failed describe is reported, and the remaining
                        // files are still listed.
                        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(affectedFile);
                        if (forceComBuilder != null) {
                            VirtualFile affectedVirtualFile = ApexPsiUtil.getVirtualFile(affectedFile);
                            if (affectedVirtualFile != null) {
                                try {
                                    DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(affectedVirtualFile);
                                    if (metadataDescribe != null) {
                                        BuildSelection buildSelection = new BuildSelection(metadataDescribe, null,
                                                RaldeVoMetadataUtil.getMetadataName(affectedVirtualFile), null,
                                                affectedVirtualFile);
                                        metadataTreeNodes.add(Pair.create(buildSelection, true));
                                    }
                                } catch (Exception e) {
                                    RaldeVoExceptionUtil.handleError(project, e);
                                }
                            }
                        }
                    }
                    // Order everything up.
                    metadataTreeNodes.sort((metadataTreeNode1, metadataTreeNode2) -> {
                        BuildSelection buildSelection1 = metadataTreeNode1.getFirst();
                        BuildSelection buildSelection2 = metadataTreeNode2.getFirst();
                        DescribeMetadataObject metadataDescribe1 = buildSelection1 != null ? buildSelection1.getMetadataDescribe() : null;
                        DescribeMetadataObject metadataDescribe2 = buildSelection2 != null ? buildSelection2.getMetadataDescribe() : null;
                        String comparisonKey1 = metadataDescribe1 != null ? (metadataDescribe1.getXmlName() + "::" + buildSelection1.getName()) : buildSelection1.getName();
                        String comparisonKey2 = metadataDescribe2 != null ? (metadataDescribe2.getXmlName() + "::" + buildSelection2.getName()) : buildSelection2.getName();
                        return StringUtil.compare(comparisonKey1, comparisonKey2, true);
                    });

                    int result = TreeMessageDialog.showYesNoDialog(project, "Illuminated Cloud",
                            "Top-level class and/or trigger names have changed. Would you like to update the organization now?"
                                    + RaldeVoConstants.LINE_SEPARATOR + "Note this operation will not be included if you undo the rename.",
                            TreeMessageDialog.QUESTION_ICON,
                            new MetadataHierarchyMetadataTreeViewSupport<>(project, metadataTreeNodes, new MetadataTreeNodeAccessor<Pair<BuildSelection, Boolean>>(project) {
                                @Override
                                @Nullable
                                public String getMetadataType(@NotNull Pair<BuildSelection, Boolean> metadataTreeNode) {
                                    BuildSelection buildSelection = metadataTreeNode.getFirst();
                                    DescribeMetadataObject metadataDescribe = buildSelection.getMetadataDescribe();
                                    return metadataDescribe.getXmlName();
                                }

                                @Override
                                @Nullable
                                public String getMetadataName(@NotNull Pair<BuildSelection, Boolean> metadataTreeNode) {
                                    BuildSelection buildSelection = metadataTreeNode.getFirst();
                                    Boolean forDeploy = metadataTreeNode.getSecond();
                                    return buildSelection.getName() + " [" + (forDeploy ? "DEPLOY" : "DELETE") + "]";
                                }

                                @Override
                                @Nullable
                                public Icon getIcon(@NotNull Pair<BuildSelection, Boolean> metadataTreeNode) {
                                    BuildSelection buildSelection = metadataTreeNode.getFirst();
                                    return RaldeVoIcons.getMetadataTypeIcon(project, buildSelection.getVirtualFile());
                                }
                            }));

                    // Only a result of 2 leads to an update. The flag below is set whatever the
                    // answer, so a declined prompt is not offered again.
                    if (result == 2) {
                        // Run the update later, after the dialog has returned.
                        ApplicationManager.getApplication().invokeLater(ApexDeclarationPostRenameCallback.this::updateOrganization);
                    }

                    // There is always just a one shot at this.
                    promptedToUpdateOrganization = true;
                }
            }
        });
    }

    /**
     * Saves all documents first so the push or build works from the renamed content, then
     * refreshes the modified indicators. The project kind picks the path: an SFDX push, or a
     * metadata API build followed by deletes.
     */
    private void updateOrganization() {
        ApplicationManager.getApplication().saveAll();
        ForceComBuilderUtil.updateModifiedIndicators(project);
        if (SfdxUtil.isSfdxProject(project)) {
            updateSfdxOrganization();
        } else {
            updateMdapiOrganization();
        }
    }

    private synchronized void updateSfdxOrganization() {
        // Modules come from both the renamed files and the delete map, so a module that only has
        // deletes is still pushed.
        Set<Module> modules = new HashSet<>();
        if (!ContainerUtil.isEmpty(affectedFiles)) {
            for (PsiFile affectedFile : affectedFiles) {
                Module module = ApexPsiUtil.findModuleForPsiElement(affectedFile);
                ContainerUtil.addIfNotNull(modules, module);
            }
        }
        ContainerUtil.addAllNotNull(modules, deleteBuildSelectionsByModule.keySet());

        if (!ContainerUtil.isEmpty(modules)) {
            List<Module> sortedModules = new ArrayList<>(modules);
            // Pushes run in module dependency order, one per module that has a builder.
            sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
            for (Module module : sortedModules) {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                if (forceComBuilder != null) {
                    forceComBuilder.sfdxPush(false, false);
                }
            }
        }

        // Clear for any future updates.
        affectedFiles.clear();
        deleteBuildSelectionsByModule.clear();
    }

    private synchronized void updateMdapiOrganization() {
        if (!ContainerUtil.isEmpty(affectedFiles)) {
            final MultiMap<Module, VirtualFile> affectedFilesByModule = new LinkedSetBasedMultiMap<>();
            for (PsiFile affectedFile : affectedFiles) {
                // We need a module associated with each update.
                Module module = ApexPsiUtil.findModuleForPsiElement(affectedFile);
                if (module != null) {
                    VirtualFile affectedVirtualFile = ApexPsiUtil.getVirtualFile(affectedFile);
                    // The package manifest and supporting meta-xml files are not passed to the
                    // build. Files with no module or no virtual file are dropped too.
                    if (affectedVirtualFile != null && !RaldeVoMetadataUtil.isPackageXmlFile(affectedVirtualFile) && !MetaXmlFileType.isSupportingMetaXmlFile(affectedVirtualFile)) {
                        affectedFilesByModule.putValue(module, affectedVirtualFile);
                    }
                }
            }

            if (!affectedFilesByModule.isEmpty()) {
                List<Module> sortedModules = new ArrayList<>(affectedFilesByModule.keySet());
                sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());

                // Several modules can share one builder. The set below makes each builder run
                // fullBuild once, and that call receives the whole map covering every module.
                Map<Module, ForceComBuilder> buildersByModule = new HashMap<>();
                for (Module module : sortedModules) {
                    ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                    if (forceComBuilder != null) {
                        buildersByModule.put(module, forceComBuilder);
                    }
                }

                // Temporarily turn off the Tooling API preference for Apex while building, restoring it afterwards.
                RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
                boolean oldPreferToolingApiForApex = applicationSettings.isPreferToolingApiForApex();
                applicationSettings.setPreferToolingApiForApex(false);
                // The finally block restores the preference even when a build throws.
                try {
                    Set<ForceComBuilder> completedBuilders = new HashSet<>();
                    for (Module module : sortedModules) {
                        ForceComBuilder forceComBuilder = buildersByModule.get(module);
                        if (forceComBuilder != null && !completedBuilders.contains(forceComBuilder)) {
                            forceComBuilder.fullBuild(affectedFilesByModule);
                            completedBuilders.add(forceComBuilder);
                        }
                    }
                } finally {
                    applicationSettings.setPreferToolingApiForApex(oldPreferToolingApiForApex);
                }
            }

            // Clear for any future updates.
            affectedFiles.clear();
        }

        // Deletes run after the deploys, and even when there were no affected files. Each module
        // gets only its own selections, in dependency order.
        if (!deleteBuildSelectionsByModule.isEmpty()) {
            List<Module> sortedModules = new ArrayList<>(deleteBuildSelectionsByModule.keySet());
            sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
            for (Module module : sortedModules) {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                if (forceComBuilder != null) {
                    forceComBuilder.deleteFromServer(module, deleteBuildSelectionsByModule.get(module));
                }
            }

            // Clear for any future updates.
            deleteBuildSelectionsByModule.clear();
        }
    }
}
