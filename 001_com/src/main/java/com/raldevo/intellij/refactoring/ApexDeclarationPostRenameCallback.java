/*
 * Collects what a rename of a top-level Apex class or trigger changed and, afterwards, asks the
 * user at most once whether to apply those changes to the organization. Callers register renamed
 * files through addAffectedFile and pass per-module delete selections to the constructor. run
 * queues a dialog on the UI thread that lists the files to deploy and the selections to delete.
 * Only when that dialog returns 2 does updateOrganization run: it saves all documents, visits the
 * affected modules in dependency order, and either pushes a scratch-org module through SFDX or
 * deploys and deletes through the metadata API, then clears both collections.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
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
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclarationPostRenameCallback implements Runnable {

    private final Project project;
    /**
     * Server-side components to delete, grouped by module. This is the caller's own map, and
     * updateOrganization clears it in place.
     */
    private final MultiMap<Module, BuildSelection> deleteBuildSelectionsByModule;
    /**
     * PSI files whose components must be deployed. Being a HashSet, it keeps one entry when the
     * same file is registered twice.
     */
    private final Set<PsiFile> affectedFiles;
    /**
     * Set after the first dialog, whatever the answer, so any later call of run shows nothing
     * more.
     */
    private boolean promptedToUpdateOrganization;

    public ApexDeclarationPostRenameCallback(@NotNull Project project,
            @NotNull MultiMap<Module, BuildSelection> deleteBuildSelectionsByModule) {
        this.affectedFiles = new HashSet<>();
        this.promptedToUpdateOrganization = false;
        this.project = project;
        this.deleteBuildSelectionsByModule = deleteBuildSelectionsByModule;
    }

    /**
     * Re-resolves the file through its virtual file so the stored PsiFile is the one the
     * PsiManager currently returns for it. A null file, or one with no virtual file, adds nothing.
     */
    public void addAffectedFile(@Nullable PsiFile file) {
        VirtualFile virtualFile = (file != null) ? ApexPsiUtil.getVirtualFile(file) : null;
        file = (virtualFile != null)
                ? PsiManager.getInstance(this.project).findFile(virtualFile)
                : null;
        ContainerUtil.addIfNotNull(this.affectedFiles, file);
    }

    @Override
    public void run() {
        // The dialog is built later on the application's event queue. Locking on this ties the
        // check and set of promptedToUpdateOrganization to the synchronized update methods.
        ApplicationManager.getApplication().invokeLater(() -> {
            synchronized (this) {
                if (!this.promptedToUpdateOrganization) {
                    // Each entry pairs a selection with a flag: FALSE marks a component to delete
                    // and TRUE one to deploy. The tree labels below read this flag.
                    List<Pair<BuildSelection, Boolean>> infoAboutMetadata = new LinkedList<>();
                    for (BuildSelection buildSelection : this.deleteBuildSelectionsByModule.values()) {
                        if (buildSelection != null) {
                            infoAboutMetadata.add(Pair.create(buildSelection, Boolean.FALSE));
                        }
                    }
                    // An affected file with no builder, no virtual file or no metadata describe is
                    // left out of the list. A failure while describing one file is reported, and
                    // the loop goes on with the next file.
                    for (PsiFile affectedFile : this.affectedFiles) {
                        ForceComBuilder forceComBuilder =
                                ForceComBuilderManager.getForceComBuilder(affectedFile);
                        VirtualFile vFile = (forceComBuilder != null)
                                ? ApexPsiUtil.getVirtualFile(affectedFile)
                                : null;
                        if (forceComBuilder != null && vFile != null) {
                            try {
                                Module module = ApexPsiUtil.findModuleForPsiElement(affectedFile);
                                DescribeMetadataObject metadataDescribe =
                                        forceComBuilder.getMetadataDescribe(module, vFile);
                                if (metadataDescribe != null) {
                                    infoAboutMetadata.add(
                                            Pair.create(
                                                    new BuildSelection(
                                                            metadataDescribe,
                                                            null,
                                                            RaldeVoMetadataUtil
                                                                    .getMetadataNameLocalOnly(
                                                                            module, vFile),
                                                            null,
                                                            vFile),
                                                    Boolean.TRUE));
                                }
                            } catch (Exception e) {
                                RaldeVoExceptionUtil.handleError(this.project, e);
                            }
                        }
                    }
                    // The sort key is "type::name" compared ignoring case, or just the name when
                    // there is no describe, so "ApexClass::foo" comes before "ApexTrigger::Bar".
                    // Null selections never reach the comparator because the loops above drop
                    // them.
                    infoAboutMetadata.sort(
                            (o1, o2) -> {
                                final BuildSelection firstSelection = o1.getFirst();
                                final BuildSelection secondSelection = o2.getFirst();
                                final DescribeMetadataObject firstDescribe =
                                        (firstSelection != null)
                                                ? firstSelection.getMetadataDescribe()
                                                : null;
                                final DescribeMetadataObject secondDescribe =
                                        (secondSelection != null)
                                                ? secondSelection.getMetadataDescribe()
                                                : null;
                                final String firstText =
                                        (firstDescribe != null)
                                                ? firstDescribe.getXmlName()
                                                        + "::"
                                                        + firstSelection.getName()
                                                : firstSelection.getName();
                                final String secondText =
                                        (secondDescribe != null)
                                                ? secondDescribe.getXmlName()
                                                        + "::"
                                                        + secondSelection.getName()
                                                : secondSelection.getName();
                                return StringUtil.compare(firstText, secondText, true);
                            });
                    // Shows the sorted list as a metadata hierarchy tree. The anonymous accessor
                    // supplies each node's type, label and icon from its pair.
                    if (TreeMessageDialog.showYesNoDialog(
                                    this.project,
                                    "Illuminated Cloud",
                                    "Top-level class and/or trigger names have changed. Would you"
                                            + " like to update the organization now?"
                                            + RaldeVoConstants.LINE_SEPARATOR
                                            + "Note this operation will not be included if you undo"
                                            + " the rename.",
                                    TreeMessageDialog.QUESTION_ICON,
                                    new MetadataHierarchyMetadataTreeViewSupport<>(
                                            this.project,
                                            infoAboutMetadata,
                                            new MetadataTreeNodeAccessor<
                                                    Pair<BuildSelection, Boolean>>(this.project) {
                                                @Override
                                                @Nullable
                                                public String getMetadataType(
                                                        @NotNull
                                                                Pair<BuildSelection, Boolean>
                                                                        metadataTreeNode) {
                                                    BuildSelection buildSelection =
                                                            metadataTreeNode.getFirst();
                                                    final DescribeMetadataObject metadataDescribe =
                                                            buildSelection.getMetadataDescribe();
                                                    return metadataDescribe.getXmlName();
                                                }

                                                @Override
                                                @Nullable
                                                public String getMetadataName(
                                                        @NotNull
                                                                Pair<BuildSelection, Boolean>
                                                                        metadataTreeNode) {
                                                    BuildSelection buildSelection =
                                                            metadataTreeNode.getFirst();
                                                    final boolean shouldDeploy =
                                                            metadataTreeNode.getSecond();
                                                    // The label carries the pair's flag: a selection
                                                    // named Foo with TRUE reads "Foo [DEPLOY]", and with
                                                    // FALSE reads "Foo [DELETE]".
                                                    return buildSelection.getName()
                                                            + " ["
                                                            + (shouldDeploy ? "DEPLOY" : "DELETE")
                                                            + "]";
                                                }

                                                @Override
                                                @Nullable
                                                public Icon getIcon(
                                                        @NotNull
                                                                Pair<BuildSelection, Boolean>
                                                                        metadataTreeNode) {
                                                    BuildSelection buildSelection =
                                                            metadataTreeNode.getFirst();
                                                    // The icon is looked up from the selection's virtual
                                                    // file rather than from its describe.
                                                    return RaldeVoIcons.getMetadataTypeIcon(
                                                            project, buildSelection.getVirtualFile());
                                                }
                                            }))
                            == 2) {
                        // Only a return value of 2 starts the update, and it is queued as a
                        // separate event instead of running inside this callback while it holds
                        // the lock.
                        ApplicationManager.getApplication().invokeLater(this::updateOrganization);
                    }
                    // Set even when the dialog is declined, so the prompt is never repeated by
                    // this instance.
                    this.promptedToUpdateOrganization = true;
                }
            }
        });
    }

    private void updateOrganization() {
        // Writes all unsaved documents first, so the build and push work from the renamed sources.
        ApplicationManager.getApplication().saveAll();
        Set<Module> modules = getModules();
        if (!ContainerUtil.isEmpty(modules)) {
            List<Module> orderedModules = new ArrayList<>(modules);
            // The module manager's dependency comparator orders the modules, so they are processed
            // in dependency order rather than in the HashSet's order.
            orderedModules.sort(
                    ModuleManager.getInstance(this.project).moduleDependencyComparator());
            for (Module module : orderedModules) {
                // A scratch-org module is pushed whole through SFDX. Any other module gets a
                // metadata API deploy of its own affected files, plus its deletions.
                if (SfdxUtil.isSfdxScratchOrgModule(module)) {
                    updateSfdxOrganization(module);
                } else {
                    updateMdapiOrganization(module);
                }
            }
        }
        // Both collections are emptied after the update, so a repeated call finds nothing left to
        // send. The delete map is the one the caller passed in.
        this.affectedFiles.clear();
        this.deleteBuildSelectionsByModule.clear();
    }

    @NotNull
    private Set<Module> getModules() {
        Set<Module> modules = new HashSet<>();
        if (!ContainerUtil.isEmpty(affectedFiles)) {
            for (PsiFile affectedFile : affectedFiles) {
                ContainerUtil.addIfNotNull(
                        modules, ApexPsiUtil.findModuleForPsiElement(affectedFile));
            }
        }
        ContainerUtil.addAllNotNull(modules, deleteBuildSelectionsByModule.keySet());
        return modules;
    }

    private synchronized void updateSfdxOrganization(@NotNull Module module) {
        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
        if (forceComBuilder != null) {
            forceComBuilder.sfdxPush(module, false, false);
        }
    }

    private synchronized void updateMdapiOrganization(@NotNull Module module) {
        // Keeps only the affected files that belong to this module. package.xml and supporting
        // meta XML files are excluded from the build.
        MultiMap<Module, VirtualFile> filesByModule = new LinkedSetBasedMultiMap<>();
        for (PsiFile affectedFile : affectedFiles) {
            VirtualFile vFile;
            if (Objects.equals(module, ApexPsiUtil.findModuleForPsiElement(affectedFile))
                    && (vFile = ApexPsiUtil.getVirtualFile(affectedFile)) != null
                    && !RaldeVoMetadataUtil.isPackageXmlFile(vFile)
                    && !MetaXmlFileType.isSupportingMetaXmlFile(vFile)) {
                filesByModule.putValue(module, vFile);
            }
        }
        ForceComBuilder forceComBuilder = null;
        if (!filesByModule.isEmpty()
                && (forceComBuilder = ForceComBuilderManager.getForceComBuilder(module)) != null) {
            final RaldeVoApplicationSettings applicationSettings =
                    RaldeVoApplicationSettings.getInstance();
            // The Tooling API preference is switched off for this build. The finally block
            // restores the user's value even when fullBuild throws.
            boolean preferToolingForApex = applicationSettings.isPreferToolingApiForApex();
            applicationSettings.setPreferToolingApiForApex(false);
            try {
                forceComBuilder.fullBuild(filesByModule.values());
            } finally {
                applicationSettings.setPreferToolingApiForApex(preferToolingForApex);
            }
        }
        // Deletion runs whenever the delete map has any entries and the module has a builder,
        // passing this module's selections.
        if (!deleteBuildSelectionsByModule.isEmpty()
                && (forceComBuilder = ForceComBuilderManager.getForceComBuilder(module)) != null) {
            forceComBuilder.deleteFromServer(module, deleteBuildSelectionsByModule.get(module));
        }
    }
}
