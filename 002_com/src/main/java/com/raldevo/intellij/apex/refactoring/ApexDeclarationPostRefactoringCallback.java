/*
 * Collects the files touched by a rename of a top-level Apex declaration, along with pending
 * server deletes per module. When run, it shows a single yes/no tree dialog listing every delete
 * and deploy candidate, sorted by metadata type and name. If the dialog returns 2, it schedules an
 * organization update. The update saves all documents, then either runs an SFDX push per module or
 * deploys the affected files and then issues the deletes, with modules sorted by dependency.
 * Callers add files through addAffectedFile before run, and each update path clears the
 * collections it consumed.
 */
package com.raldevo.intellij.apex.refactoring;

import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.common.ui.tree.MetadataHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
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
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is responsible for prompting users to update their organization once a top-level
 * Apex declaration has been renamed.
 */
public class ApexDeclarationPostRefactoringCallback implements Runnable {

    private final Project project;
    /**
     * Delete selections grouped by module. They are listed in the dialog as DELETE entries, and
     * their module keys also decide which modules an SFDX push covers.
     */
    private final MultiMap<Module, BuildSelection> deleteBuildSelectionsByModule;
    private final String confirmationMessage;

    // Files affected by the rename.
    private final Set<PsiFile> affectedFiles = new HashSet<>();

    // Need to make sure we prompt only once.
    private boolean promptedToUpdateOrganization = false;

    /**
     * The map is stored as given, not copied, so the clear() calls in the update methods also
     * empty the caller's map.
     */
    public ApexDeclarationPostRefactoringCallback(@NotNull Project project,
                                                  @NotNull MultiMap<Module, BuildSelection> deleteBuildSelectionsByModule,
                                                  @NotNull String confirmationMessage) {
        this.project = project;
        this.deleteBuildSelectionsByModule = deleteBuildSelectionsByModule;
        this.confirmationMessage = confirmationMessage;
    }

    /**
     * Null files are dropped, and the set collapses repeated additions of the same file into one
     * entry.
     */
    public void addAffectedFile(@Nullable PsiFile affectedFile) {
        ContainerUtil.addIfNotNull(affectedFiles, affectedFile);
    }

    @Override
    public void run() {
        // The dialog is deferred with invokeLater. The block synchronizes on this instance, the
        // same monitor the synchronized update methods use, and the flag check stops a second run
        // from prompting again.
        ApplicationManager.getApplication().invokeLater(() -> {
            synchronized (ApexDeclarationPostRefactoringCallback.this) {
                if (!promptedToUpdateOrganization) {
                    // Each pair holds a build selection and a flag: false for a delete, true for a
                    // deploy. getMetadataName below renders the flag as DEPLOY or DELETE.
                    List<Pair<BuildSelection, Boolean>> metadataTreeNodes = new LinkedList<>();

                    // Capture all of the deletes.
                    for (BuildSelection deleteBuildSelection : deleteBuildSelectionsByModule.values()) {
                        // Null values in the multimap are skipped rather than shown as empty tree
                        // nodes.
                        if (deleteBuildSelection != null) {
                            metadataTreeNodes.add(Pair.create(deleteBuildSelection, false));
                        }
                    }
                    // Capture all of the modifies.
                    for (PsiFile affectedFile : affectedFiles) {
                        // A file with no builder, or without a virtual file, is left out of the
                        // dialog without any error.
                        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(affectedFile);
                        if (forceComBuilder != null) {
                            VirtualFile affectedVirtualFile = IcPsiUtil.getVirtualFile(affectedFile);
                            if (affectedVirtualFile != null) {
                                try {
                                    Module module = IcPsiUtil.findModuleForPsiElement(affectedFile);
                                    // A file with no metadata describe is not listed, but it stays
                                    // in affectedFiles and can still be deployed by the metadata
                                    // API path.
                                    DescribeMetadataObject metadataDescribe = forceComBuilder.getMetadataDescribe(module, affectedVirtualFile);
                                    if (metadataDescribe != null) {
                                        BuildSelection buildSelection = new BuildSelection(metadataDescribe, null,
                                                IcMetadataUtil.getMetadataName(module, affectedVirtualFile), null,
                                                affectedVirtualFile);
                                        metadataTreeNodes.add(Pair.create(buildSelection, true));
                                    }
                                } catch (Exception e) {
                                    // A failure for one file is reported, and the loop moves on to
                                    // the remaining files.
                                    IcExceptionUtil.handleError(project, e);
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
                        // When the selection has no describe, the key falls back to the bare name,
                        // which sorts among the type-prefixed keys as plain text.
                        String comparisonKey1 = metadataDescribe1 != null ? (metadataDescribe1.getXmlName() + "::" + buildSelection1.getName()) : buildSelection1.getName();
                        String comparisonKey2 = metadataDescribe2 != null ? (metadataDescribe2.getXmlName() + "::" + buildSelection2.getName()) : buildSelection2.getName();
                        return StringUtil.compare(comparisonKey1, comparisonKey2, true);
                    });

                    // The accessor tells the tree view how to read each pair: its type name, its
                    // label and its icon. The int result returned here decides whether an update
                    // is scheduled.
                    int result = TreeMessageDialog.showYesNoDialog(project, "Illuminated Cloud", confirmationMessage,
                            TreeMessageDialog.QUESTION_ICON,
                            new MetadataHierarchyMetadataTreeViewSupport<>(project, metadataTreeNodes, new MetadataTreeNodeAccessor<Pair<BuildSelection, Boolean>>(project) {
                                @Override
                                @Nullable
                                public String getMetadataType(@NotNull Pair<BuildSelection, Boolean> metadataTreeNode) {
                                    BuildSelection buildSelection = metadataTreeNode.getFirst();
                                    DescribeMetadataObject metadataDescribe = buildSelection.getMetadataDescribe();
                                    // Supplies the metadata type name for the node from the
                                    // selection's describe.
                                    return metadataDescribe.getXmlName();
                                }

                                @Override
                                @Nullable
                                public String getMetadataName(@NotNull Pair<BuildSelection, Boolean> metadataTreeNode) {
                                    BuildSelection buildSelection = metadataTreeNode.getFirst();
                                    Boolean forDeploy = metadataTreeNode.getSecond();
                                    // Labels the node with its action, for example a deploy of Foo
                                    // shows as "Foo [DEPLOY]".
                                    return buildSelection.getName() + " [" + (forDeploy ? "DEPLOY" : "DELETE") + "]";
                                }

                                @Override
                                @Nullable
                                public Icon getIcon(@NotNull Pair<BuildSelection, Boolean> metadataTreeNode) {
                                    BuildSelection buildSelection = metadataTreeNode.getFirst();
                                    return IcMetadataUtil.getMetadataTypeIcon(project, buildSelection.getVirtualFile());
                                }
                            }));

                    // Only a result of 2 schedules an update. Any other result leaves the
                    // collected files and deletes untouched.
                    if (result == 2) {
                        // Run the update later, after the dialog has returned.
                        ApplicationManager.getApplication().invokeLater(ApexDeclarationPostRefactoringCallback.this::updateOrganization);
                    }

                    // There is always just a one shot at this.
                    promptedToUpdateOrganization = true;
                }
            }
        });
    }

    /**
     * Saves all documents first so the push or deploy works from the refactored content. The
     * project kind picks the path: an SFDX push, or a metadata API deploy followed by deletes.
     */
    private void updateOrganization() {
        ApplicationManager.getApplication().saveAll();
        if (SfdxUtil.isSfdxProject(project)) {
            updateSfdxOrganization();
        } else {
            updateMdapiOrganization();
        }
    }

    /**
     * The modules covered are the union of the affected files' modules and the delete map's keys.
     * Each module is pushed once, so deletes are not sent individually on this path.
     */
    private synchronized void updateSfdxOrganization() {
        Set<Module> modules = new HashSet<>();
        if (!ContainerUtil.isEmpty(affectedFiles)) {
            for (PsiFile affectedFile : affectedFiles) {
                Module module = IcPsiUtil.findModuleForPsiElement(affectedFile);
                ContainerUtil.addIfNotNull(modules, module);
            }
        }
        // Null module keys are skipped here, just as null modules from file lookups are skipped
        // above.
        ContainerUtil.addAllNotNull(modules, deleteBuildSelectionsByModule.keySet());

        if (!ContainerUtil.isEmpty(modules)) {
            List<Module> sortedModules = new ArrayList<>(modules);
            // Modules are pushed in the order given by the project's moduleDependencyComparator.
            sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
            for (Module module : sortedModules) {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                if (forceComBuilder != null) {
                    // A module without a builder is skipped and gets no push.
                    forceComBuilder.sfdxPush(module, false, false);
                }
            }
        }

        // Clear for any future updates.
        affectedFiles.clear();
        // Both collections are cleared even if a push fails or some module had no builder.
        deleteBuildSelectionsByModule.clear();
    }

    /**
     * Deploys run before deletes, and each phase clears only its own collection. Each phase works
     * per module, in the order given by moduleDependencyComparator.
     */
    private synchronized void updateMdapiOrganization() {
        if (!ContainerUtil.isEmpty(affectedFiles)) {
            // The linked set keeps each module's files in insertion order and drops duplicates of
            // the same virtual file.
            final MultiMap<Module, VirtualFile> affectedFilesByModule = MultiMap.createLinkedSet();
            for (PsiFile affectedFile : affectedFiles) {
                // We need a module associated with each update.
                Module module = IcPsiUtil.findModuleForPsiElement(affectedFile);
                // A file whose module cannot be found is not deployed, but it is still cleared
                // afterwards.
                if (module != null) {
                    VirtualFile affectedVirtualFile = IcPsiUtil.getVirtualFile(affectedFile);
                    // package.xml files and supporting meta XML files are excluded from the deploy
                    // list.
                    if (affectedVirtualFile != null && !IcMetadataUtil.isPackageXmlFile(affectedVirtualFile) && !MetaXmlFileType.isSupportingMetaXmlFile(affectedVirtualFile)) {
                        affectedFilesByModule.putValue(module, affectedVirtualFile);
                    }
                }
            }

            if (!affectedFilesByModule.isEmpty()) {
                List<Module> sortedModules = new ArrayList<>(affectedFilesByModule.keySet());
                sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());

                // Temporarily turn off the Tooling API preference for Apex while building, restoring it afterwards.
                RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
                boolean oldPreferToolingApiForApex = applicationSettings.isPreferToolingApiForApex();
                applicationSettings.setPreferToolingApiForApex(false);
                try {
                    for (Module module : sortedModules) {
                        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                        if (forceComBuilder != null) {
                            // Each module gets a single deployAllMetadata call with all of its
                            // collected files.
                            forceComBuilder.deployAllMetadata(affectedFilesByModule.get(module));
                        }
                    }
                } finally {
                    // The finally block restores the previous preference even when a deploy
                    // throws.
                    applicationSettings.setPreferToolingApiForApex(oldPreferToolingApiForApex);
                }
            }

            // Clear for any future updates.
            affectedFiles.clear();
        }

        // Deletes run only after every deploy above. Each module's delete selections go to the
        // server in one deleteFromServer call.
        if (!deleteBuildSelectionsByModule.isEmpty()) {
            List<Module> sortedModules = new ArrayList<>(deleteBuildSelectionsByModule.keySet());
            sortedModules.sort(ModuleManager.getInstance(project).moduleDependencyComparator());
            for (Module module : sortedModules) {
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                if (forceComBuilder != null) {
                    forceComBuilder.deleteFromServer(module, null, deleteBuildSelectionsByModule.get(module));
                }
            }

            // Clear for any future updates.
            deleteBuildSelectionsByModule.clear();
        }
    }
}
