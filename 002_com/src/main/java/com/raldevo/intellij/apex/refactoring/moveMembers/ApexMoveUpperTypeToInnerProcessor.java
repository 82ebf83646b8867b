/*
 * Move processor for turning an upper-level type into an inner one; it overrides the delete step
 * so that the files holding the moved declarations are removed together with their meta XML
 * companions. When the application setting to propagate local deletes is on, it first builds a
 * BuildSelection for each file whose metadata type and name resolve, grouped by module. It then
 * gives these, together with the files touched by the new declarations and their usages, to a
 * post-refactoring callback that offers to update the organization, and deletes the files locally
 * after that callback runs. Exceptions on this path are reported through
 * IcExceptionUtil.handleError instead of being thrown.
 */
package com.raldevo.intellij.apex.refactoring.moveMembers;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.refactoring.ApexDeclarationPostRefactoringCallback;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.move.MoveCallback;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexMoveUpperTypeToInnerProcessor extends ApexMoveMembersProcessor {
    public ApexMoveUpperTypeToInnerProcessor(@NotNull Project project,
                                             @Nullable MoveCallback callback,
                                             @NotNull ApexMoveMembersOptions apexMoveMembersOptions,
                                             boolean enablePreview) {
        super(project, callback, apexMoveMembersOptions, enablePreview);
    }

    /**
     * Deletes the files containing the moved elements, along with their meta XML files, and
     * optionally propagates the deletes to the organization.
     */
    @Override
    protected void processDeletes(@NotNull Set<PsiElement> deleteElements,
                                  @NotNull List<Pair<ApexDeclaration, Collection<UsageInfo>>> newDeclarationsAndUsages,
                                  @Nullable ApexClassDeclaration outerClassTarget) {
        // collect the files containing the elements to delete
        Set<PsiFile> deleteFiles = new HashSet<PsiFile>();
        // Because the set is keyed by file, several moved elements in the same file reduce to one
        // entry; elements with no containing file are skipped.
        for (PsiElement deleteElement : deleteElements) {
            ContainerUtil.addIfNotNull(deleteFiles, IcPsiUtil.getContainingFile(deleteElement));
        }

        // With nothing to delete, neither the settings lookup nor the organization prompt happens.
        if (ContainerUtil.isEmpty(deleteFiles)) {
            return;
        }

        try {
            // only propagate deletes to the organization if the user has enabled that setting
            if (RaldeVoApplicationSettings.getInstance().isPropagateLocalDeletes()) {
                // A linked-set MultiMap keeps insertion order for each module and drops duplicate
                // selections.
                MultiMap<Module, BuildSelection> moduleToBuildSelections = MultiMap.createLinkedSet();
                for (PsiElement deleteFile : deleteFiles) {
                    VirtualFile virtualFile = IcPsiUtil.getVirtualFile(deleteFile);
                    if (virtualFile != null) {
                        Module module = IcPsiUtil.findModuleForPsiElement(deleteFile);
                        // The describe index is optional, so a file with no module, or a module
                        // without a builder, still gets a metadata lookup with a null index.
                        final ForceComBuilder forceComBuilder = module != null ? ForceComBuilderManager.getForceComBuilder(module) : null;
                        Pair<DescribeMetadataObject, String> metadataDescribeAndName = IcMetadataUtil.getMetadataDescribeAndName(
                                module,
                                virtualFile,
                                forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null
                        );
                        // A file whose metadata type and name cannot be resolved is left out of
                        // the organization update, but it is still passed to the local deleteFiles
                        // call below.
                        if (metadataDescribeAndName != null) {
                            moduleToBuildSelections.putValue(module, new BuildSelection(
                                    metadataDescribeAndName.getFirst(),
                                    null,
                                    metadataDescribeAndName.getSecond(),
                                    null,
                                    virtualFile
                            ));
                        }
                    }
                }

                if (!moduleToBuildSelections.isEmpty()) {
                    // offer to update the organization with the deletes
                    ApexDeclarationPostRefactoringCallback postRefactoringCallback = new ApexDeclarationPostRefactoringCallback(
                            myProject,
                            moduleToBuildSelections,
                            "Would you like to update the organization now? Note that this operation will not be included if you undo the move refactoring."
                    );
                    // add the files affected by the new declarations and their usages
                    for (Pair<ApexDeclaration, Collection<UsageInfo>> declAndUsage : newDeclarationsAndUsages) {
                        PsiFile declFile = IcPsiUtil.getContainingFile(declAndUsage.getFirst());
                        if (declFile != null) postRefactoringCallback.addAffectedFile(declFile);

                        for (UsageInfo usageInfo : declAndUsage.getSecond()) {
                            PsiFile usageFile = IcPsiUtil.getContainingFile(usageInfo.getElement());
                            if (usageFile != null) postRefactoringCallback.addAffectedFile(usageFile);
                        }
                    }
                    // The callback runs while the old files still exist, and the local deletion
                    // follows it.
                    postRefactoringCallback.run();

                    // manually delete the files
                    deleteFiles(deleteFiles);
                }
            } else {
                deleteFiles(deleteFiles);
            }
        } catch (Exception e) {
            // Any exception, whether from the metadata lookup, the callback or the deletion, is
            // reported here and does not reach the refactoring.
            IcExceptionUtil.handleError(myProject, e);
        }
    }

    /**
     * For each file, resolves both the primary metadata file and its meta XML file, whichever of
     * the two was given, groups them by module, and asks each module's builder to delete them
     * without propagating to the organization. A file with no module or no virtual file is
     * skipped.
     */
    private void deleteFiles(@NotNull Set<PsiFile> deleteFiles) {
        MultiMap<Module, VirtualFile> deleteFilesMap = MultiMap.createLinkedSet();
        for (PsiFile deleteElement : deleteFiles) {
            Module module = IcPsiUtil.findModuleForPsiElement(deleteElement);
            VirtualFile deleteVirtualFile = IcPsiUtil.getVirtualFile(deleteElement);
            if (module == null || deleteVirtualFile == null) {
                continue;
            }
            // When isSupportingMetaXmlFile is true, the given file is treated as the meta XML and
            // its primary file is looked up; otherwise the given file is the primary and its meta
            // XML is looked up within the module.
            VirtualFile primaryVirtualFile = MetaXmlFileType.isSupportingMetaXmlFile(deleteVirtualFile)
                    ? MetaXmlFileType.getMetadataFile(deleteVirtualFile)
                    : deleteVirtualFile;
            VirtualFile metaVirtualFile = MetaXmlFileType.isSupportingMetaXmlFile(deleteVirtualFile)
                    ? deleteVirtualFile
                    : MetaXmlFileType.getMetaXmlFile(module, deleteVirtualFile);
            // Either lookup may return null, and only found files are queued; the meta file is
            // added before the primary, so it comes first in each module's list.
            if (metaVirtualFile != null) deleteFilesMap.putValue(module, metaVirtualFile);
            if (primaryVirtualFile != null) deleteFilesMap.putValue(module, primaryVirtualFile);
        }
        if (!deleteFilesMap.isEmpty()) {
            for (Map.Entry<Module, Collection<VirtualFile>> moduleCollectionEntry : deleteFilesMap.entrySet()) {
                Module module = moduleCollectionEntry.getKey();
                Collection<VirtualFile> files = moduleCollectionEntry.getValue();
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                // A module without a builder has its collected files left undeleted.
                if (forceComBuilder != null) forceComBuilder.deleteWithoutPropagation(files);
            }
        }
    }
}
