/*
 * Reconciles a module's local metadata files with a change to its metadata subscription.
 * updateLocalFiles expands "*" members against a listing of the whole organization, normalizes the
 * old and new packages, diffs them, and widens or narrows the added and removed sets to account
 * for parent/child and folder relationships. Additions go to addLocalFiles, which asks the user
 * and passes the chosen members to retrieveAddedMetadata; that method hands removeLocalFiles to
 * the builder's retrieve as its callback, with newly retrieved files protected by a timestamp.
 * Without additions, removeLocalFiles is called directly. It deletes whole files inside an
 * undoable command and passes embedded child members to removeChildMetadata, which deletes
 * matching tags from parent XML files. Each stage re-fetches the describe index from the module's
 * builder, and an application setting policy keyed on the content selection type gates each
 * confirmation prompt.
 */
package com.raldevo.intellij.builder.subscription.settings.module;

import com.raldevo.intellij.RaldeVoConstants;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.retrieve.AbstractForceComMetadataRetriever;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.ContentSelectionType;
import com.raldevo.intellij.builder.subscription.settings.module.ModuleContents.SubscriptionUpdatePolicy;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.ui.tree.FolderHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.MetadataHierarchyMetadataTreeViewSupport;
import com.raldevo.intellij.common.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.common.ui.tree.TreeMessageDialog;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.raldevo.intellij.metadata.util.ChildDescribeMetadataObject;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationManagerEx;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.PsiEditorUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlTagValue;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.ArrayUtil;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.Package;
import com.sforce.soap.metadata.PackageTypeMembers;
import com.sforce.soap.metadata.StaticResource;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class checks a new subscription against an older one and prompts the user to add local files for metadata in the new subscription that is
 * not local as well as remove local files for metadata in the old subscription that is not in the new subscription.
 */
class ModuleSubscriptionUpdater {
    /**
     * Every debug message is built only inside an isDebugEnabled check, so the string
     * concatenation of whole multimaps costs nothing when debug logging is off.
     */
    private static final Logger LOG = Logger.getInstance(ModuleSubscriptionUpdater.class);

    /**
     * The module whose builder, describe index, source roots and index scope are used in every
     * lookup; all file searches are limited to this module.
     */
    final Module module;
    final Project project;
    /**
     * Decides which settings policies apply and how the dialogs are worded. LOCAL_FILES turns the
     * retrieve prompt into an informational OK/Cancel dialog and adds a warning when the user
     * declines.
     */
    private final ContentSelectionType contentSelectionType;
    /**
     * Called once for each updateLocalFiles run, inside a modal progress task, to obtain the
     * package of every member in the organization; its result is used only to expand "*" members.
     */
    final Function<ProgressIndicator, Package> allMetadataPackageCreator;

    /**
     * Constructs a new instance.
     *
     * @param module                  the module being updated.
     * @param contentSelectionType    the type of content selection for the setting being updated.
     * @param allMetadataPackageCreator a function that creates a package containing all metadata for the module's organization.
     */
    ModuleSubscriptionUpdater(@NotNull Module module, @NotNull ContentSelectionType contentSelectionType,
                              @NotNull Function<ProgressIndicator, Package> allMetadataPackageCreator) {
        this.module = module;
        // The project is cached from the module once, because every dialog, PSI lookup, path
        // formatting and error report needs it.
        this.project = module.getProject();
        this.contentSelectionType = contentSelectionType;
        this.allMetadataPackageCreator = allMetadataPackageCreator;
    }

    /**
     * Updates the local project files to reflect additions and removals in the update subscription metadata from the existing subscription metadata.
     *
     * @param oldPackage the existing metadata subscription package.
     * @param newPackage the updated metdata subscription package.
     */
    @SuppressWarnings("ConstantConditions")
    public void updateLocalFiles(@NotNull Package oldPackage, @NotNull Package newPackage) {
        // The whole pipeline sits in one try block. A missing describe index, a lookup failure or
        // a failure in the follow-up add/remove steps is reported through
        // IcExceptionUtil.handleError instead of propagating to the settings caller.
        try {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Checking for subscription changes:");
            }

            // Get the describe index so that all the subscription members can be added to the appropriate map values.
            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            // A null builder and a builder without an index are treated the same way. Without the
            // index no type can be classified as folder, child or decomposed, so the run stops
            // here before anything is prompted or changed.
            MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
            if (describeIndex == null) {
                String errorMessage = "Failed to load a metadata describe index for module '" + module.getName() + "'.";
                LOG.warn(errorMessage);
                throw new IllegalStateException(errorMessage);
            }

            // Create the map of all metadata members by type so that "*" can be expanded into a list.
            MultiMap<String, String> allMembersByType = getAllMembersByType();

            // Normalize the old subscription's folder metadata types/members.
            MultiMap<String, String> oldMetadata = MultiMap.createLinkedSet();
            // Old-side normalization. A type that is missing from the describe index is skipped
            // entirely, so its members can appear neither as added nor as removed.
            for (PackageTypeMembers types : oldPackage.getTypes()) {
                String xmlName = types.getName();
                DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                if (describe != null) {
                    // Old members are validated against local files, except for embedded child
                    // types, which have no file of their own. A non-child type or a decomposed
                    // child type counts as previously subscribed only if getMetadataFiles finds at
                    // least one local file. This keeps removals from being computed for members
                    // that were never retrieved.
                    boolean validateFiles
                            = !(describe instanceof ChildDescribeMetadataObject) || describeIndex.isDecomposedChildMetadataType(module, xmlName);
                    Set<String> folders = new LinkedHashSet<>();
                    for (String fullNameOrFolder : expandWildcards(types, allMembersByType)) {
                        // Only folder types with a slash are split at the last slash. For example
                        // "Sales/Q1/Report" gives folder "Sales/Q1" and name "Report". A bare
                        // "Sales" gives a null folder and the name "Sales", so it is treated as a
                        // folder entry.
                        String metadataFolder = describe.isInFolder() && fullNameOrFolder.contains("/") ?
                                StringUtil.substringBeforeLast(fullNameOrFolder, "/") : null;
                        String metadataName = describe.isInFolder() && fullNameOrFolder.contains("/") ?
                                StringUtil.substringAfterLast(fullNameOrFolder, "/") : fullNameOrFolder;
                        // Collects every folder mentioned by a member of this type; addIfNotNull
                        // skips the null folder of non-folder types and of bare folder entries.
                        ContainerUtil.addIfNotNull(folders, metadataFolder);
                        // A member is kept only if it is not the unfiled public email folder,
                        // passes the file check when required, and is not excluded by the module's
                        // forceignore rules, which are tested against the folder and name split
                        // above.
                        if (!IcMetadataUtil.isUnfiledPublicEmailFolder(module, xmlName, fullNameOrFolder)
                                && (!validateFiles || !ContainerUtil.isEmpty(getMetadataFiles(xmlName, fullNameOrFolder)))
                                && !ForceIgnoreUtil.isIgnored(module, xmlName, metadataFolder, metadataName)) {
                            oldMetadata.putValue(xmlName, fullNameOrFolder);
                        }
                    }
                    // Folder entries that also appear as the prefix of a member are dropped. Given
                    // members {"Sales", "Sales/Q1"}, "Sales" is removed and only "Sales/Q1" stays.
                    // A folder listed with no members under it survives, because it is not in the
                    // folders set.
                    if (describe.isInFolder() && !ContainerUtil.isEmpty(folders)) {
                        folders.forEach(folder -> oldMetadata.remove(xmlName, folder));
                    }
                }
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Old subscription metadata: " + oldMetadata);
            }

            // Normalize the new subscription's folder metadata types/members.
            MultiMap<String, String> newMetadata = MultiMap.createLinkedSet();
            // New-side normalization mirrors the old side but does not check local files, since
            // new members are expected not to exist locally yet.
            for (PackageTypeMembers types : newPackage.getTypes()) {
                String xmlName = types.getName();
                DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                if (describe != null) {
                    Set<String> folders = new LinkedHashSet<>();
                    for (String fullNameOrFolder : expandWildcards(types, allMembersByType)) {
                        String metadataFolder = describe.isInFolder() && fullNameOrFolder.contains("/") ?
                                StringUtil.substringBeforeLast(fullNameOrFolder, "/") : null;
                        String metadataName = describe.isInFolder() && fullNameOrFolder.contains("/") ?
                                StringUtil.substringAfterLast(fullNameOrFolder, "/") : fullNameOrFolder;
                        ContainerUtil.addIfNotNull(folders, metadataFolder);
                        // The same email-folder and forceignore filters keep the new set
                        // comparable with the old one, so an ignored member never shows up as
                        // added or removed.
                        if (!IcMetadataUtil.isUnfiledPublicEmailFolder(module, xmlName, fullNameOrFolder)
                                && !ForceIgnoreUtil.isIgnored(module, xmlName, metadataFolder, metadataName)) {
                            newMetadata.putValue(xmlName, fullNameOrFolder);
                        }
                    }
                    // Folder entries covered by their own members are removed here as well, so
                    // both sides hold the same shape of names before diffing.
                    if (describe.isInFolder() && !ContainerUtil.isEmpty(folders)) {
                        folders.forEach(folder -> newMetadata.remove(xmlName, folder));
                    }
                }
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("  New subscription metadata: " + newMetadata);
            }

            // Compute the added metadata.
            MultiMap<String, String> addedMetadata = MultiMap.createLinkedSet();
            // Added members are the new members of each type minus that type's old members. The
            // comparison is exact and case-sensitive. With new ApexClass [A, B] and old ApexClass
            // [B], the added set is ApexClass [A]. MultiMap.get returns an empty collection for an
            // absent type, so a type that is new as a whole is added in full.
            for (Map.Entry<String, Collection<String>> typeEntry : newMetadata.entrySet()) {
                String xmlName = typeEntry.getKey();
                Collection<String> fullNames = typeEntry.getValue();
                Set<String> set = new LinkedHashSet<>(fullNames);
                set.removeAll(oldMetadata.get(xmlName));
                if (!ContainerUtil.isEmpty(set)) {
                    addedMetadata.putValues(xmlName, set);
                }
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Added metadata: " + addedMetadata);
            }

            // Compute the removed metadata.
            MultiMap<String, String> removedMetadata = MultiMap.createLinkedSet();
            // Removed members are the reverse difference: old members of a type that are missing
            // from the new members of that type. Types left empty are not recorded, so
            // removedMetadata.isEmpty() means no member of any type was dropped.
            for (Map.Entry<String, Collection<String>> typeEntry : oldMetadata.entrySet()) {
                String xmlName = typeEntry.getKey();
                Collection<String> fullNames = typeEntry.getValue();
                Set<String> set = new LinkedHashSet<>(fullNames);
                set.removeAll(newMetadata.get(xmlName));
                if (!ContainerUtil.isEmpty(set)) {
                    removedMetadata.putValues(xmlName, set);
                }
            }
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Removed metadata: " + removedMetadata);
            }

            // Post-process added metadata.
            if (!addedMetadata.isEmpty()) {
                // Extra members are collected in a separate map and merged afterwards, because
                // putting them into addedMetadata while iterating its entries would change the map
                // during iteration.
                MultiMap<String, String> additionalAddedMetadata = MultiMap.createLinkedSet();
                for (Map.Entry<String, Collection<String>> typeEntry : addedMetadata.entrySet()) {
                    String xmlName = typeEntry.getKey();
                    DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                    if (describe instanceof ChildDescribeMetadataObject) {
                        // Add any parent metadata containers and sibling components of any child components.
                        DescribeMetadataObject parentDescribe = ((ChildDescribeMetadataObject)describe).getParentMetadataDescribe();
                        String parentType = parentDescribe.getXmlName();
                        // Extra members are pulled in only for children of non-decomposed parents.
                        // Their children live inside the parent's single file, so retrieving one
                        // child means the parent file and its sibling children must be retrieved
                        // too, or the local file would hold only part of its content.
                        if (!describeIndex.isDecomposedParentMetadataType(module, parentType)) {
                            for (String fullName : typeEntry.getValue()) {
                                String parentName = IcMetadataUtil.getParentMetadataName(fullName);
                                if (StringUtil.isNotEmpty(parentName)) {
                                    // Add the subscribed parent if it isn't already added.
                                    Collection<String> allParentNames = newMetadata.get(parentType);
                                    // Looks for the subscribed parent with a case-insensitive name
                                    // match, and adds only the first match, and only if it is not
                                    // already in the added set.
                                    for (String parentFullName : allParentNames) {
                                        if (parentName.equalsIgnoreCase(parentFullName)
                                                && (!addedMetadata.containsKey(parentType) || !addedMetadata.get(parentType).contains(parentFullName))) {
                                            additionalAddedMetadata.putValue(parentType, parentFullName);
                                            break;
                                        }
                                    }
                                    // Sibling children of the same parent.
                                    for (String siblingXmlName : parentDescribe.getChildXmlNames()) {
                                        Collection<String> siblingNames = newMetadata.get(siblingXmlName);
                                        for (String siblingFullName : siblingNames) {
                                            String siblingParentName = IcMetadataUtil.getParentMetadataName(siblingFullName);
                                            if (parentName.equalsIgnoreCase(siblingParentName)) {
                                                if (!addedMetadata.containsKey(siblingXmlName) || !addedMetadata.get(siblingXmlName).contains(siblingFullName)) {
                                                    additionalAddedMetadata.putValue(siblingXmlName, siblingFullName);
                                                }
                                            }
                                        }
                                    }
                                } else if ("CustomLabel".equalsIgnoreCase(xmlName)) {
                                    // Custom labels have no parent name, so all subscribed custom labels are added.
                                    additionalAddedMetadata.putValues("CustomLabel", newMetadata.get("CustomLabel"));
                                }
                            }
                        }
                    }
                }
                if (!additionalAddedMetadata.isEmpty()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("  Adding the following metadata for a complete retrieval of added metadata: " + additionalAddedMetadata);
                    }
                    // Merging into linked sets removes duplicates, so a parent reached from
                    // several of its children is still listed once.
                    addedMetadata.putAllValues(additionalAddedMetadata);
                }

                // Remove any child metadata for which the parent is also added.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Optimizing parent/child metadata relationships for efficient retrieval:");
                }
                // Optimization pass: a child whose parent is also being added is removed from the
                // added set, because retrieving the parent file already brings that child's
                // content.
                Set<String> removeTypes = new HashSet<>();
                for (Map.Entry<String, Collection<String>> typeEntry : addedMetadata.entrySet()) {
                    String xmlName = typeEntry.getKey();
                    DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                    if (describe instanceof ChildDescribeMetadataObject) {
                        DescribeMetadataObject parentDescribe = ((ChildDescribeMetadataObject)describe).getParentMetadataDescribe();
                        String parentType = parentDescribe.getXmlName();
                        Collection<String> addedParentNames = addedMetadata.get(parentType);
                        if (!describeIndex.isDecomposedParentMetadataType(module, parentType)) {
                            // Children are removed in place through the entry's collection view.
                            // The parent lookup uses case-sensitive contains on the added parent
                            // names, unlike the case-insensitive matching above. A null parent
                            // name never matches.
                            typeEntry.getValue().removeIf(fullName -> {
                                String parentName = IcMetadataUtil.getParentMetadataName(fullName);
                                boolean adding = parentName != null && addedParentNames.contains(parentName);
                                if (adding && LOG.isDebugEnabled()) {
                                    LOG.debug("    Removing " + xmlName + ":" + fullName + " which is covered by " + parentType + ":" + parentName + ".");
                                }
                                return adding;
                            });
                            // Empty types are only noted here and removed after the loop, so the
                            // entry set being iterated is not changed during the pass.
                            if (typeEntry.getValue().isEmpty()) {
                                removeTypes.add(xmlName);
                            }
                        }
                    }
                }
                if (!ContainerUtil.isEmpty(removeTypes)) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    Removing empty types: " + removeTypes);
                    }
                    removeTypes.forEach(addedMetadata::remove);
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Post-processed added metadata: " + addedMetadata);
                }
            }

            // Post-process removed metadata.
            if (!removedMetadata.isEmpty()) {
                // Retain removed child metadata whose parent metadata is still subscribed.
                MultiMap<String, String> removeEmbeddedChildMetadata = MultiMap.createLinkedSet();
                // Removed children whose parent is still subscribed are kept locally, because
                // their content lives in a parent file that stays.
                for (Map.Entry<String, Collection<String>> typeEntry : removedMetadata.entrySet()) {
                    String xmlName = typeEntry.getKey();
                    DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                    if (describe instanceof ChildDescribeMetadataObject) {
                        Collection<String> parentNames = newMetadata.get(((ChildDescribeMetadataObject)describe).getParentMetadataDescribe().getXmlName());
                        for (String fullName : typeEntry.getValue()) {
                            // Case-sensitive contains against the new parent names; a child whose
                            // parent is unsubscribed, or whose parent name is null, stays in the
                            // removed set.
                            if (parentNames.contains(IcMetadataUtil.getParentMetadataName(fullName))) {
                                removeEmbeddedChildMetadata.putValue(xmlName, fullName);
                            }
                        }
                    }
                }
                if (!removeEmbeddedChildMetadata.isEmpty()) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    Retaining child metadata that is subscribed by its parent metadata: " + removeEmbeddedChildMetadata);
                    }
                    for (Map.Entry<String, Collection<String>> typeEntry : removeEmbeddedChildMetadata.entrySet()) {
                        String type = typeEntry.getKey();
                        for (String fullName : typeEntry.getValue()) {
                            // Removal happens only after the scan is finished, for the same reason
                            // the other passes collect into a side map first.
                            removedMetadata.remove(type, fullName);
                        }
                    }
                }

                // Remove decomposed child metadata under removed parents that isn't subscribed itself.
                if (!removedMetadata.isEmpty()) {
                    // For removed decomposed parents, child files stored in the parent's own
                    // directory must go as well unless the child is subscribed on its own in the
                    // new set. Otherwise the unsubscribed parent's directory would be left with
                    // orphaned children.
                    MultiMap<String, String> removeOrphanedChildMetadata = MultiMap.createLinkedSet();
                    for (Map.Entry<String, Collection<String>> typeEntry : removedMetadata.entrySet()) {
                        String parentType = typeEntry.getKey();
                        if (describeIndex.isDecomposedParentMetadataType(module, parentType)) {
                            DescribeMetadataObject parentDescribe = describeIndex.getByXmlName(parentType);
                            if (parentDescribe != null) {
                                for (String parentName : typeEntry.getValue()) {
                                    // Only a parent file whose containing directory has the
                                    // parent's name (case-insensitive) is treated as a decomposed
                                    // layout. For parent P this means a file inside a directory
                                    // named P. Other files are not scanned for children.
                                    for (VirtualFile parentFile : getMetadataFiles(parentType, parentName)) {
                                        VirtualFile parentDirectory = parentFile.getParent();
                                        if (parentDirectory != null && parentName.equalsIgnoreCase(parentDirectory.getName())) {
                                            for (VirtualFile descendentFile : VfsUtil.collectChildrenRecursively(parentDirectory)) {
                                                // The directory itself and the parent's own file are
                                                // skipped, so only true descendants are mapped back
                                                // to a child type and name.
                                                if (!Objects.equals(parentDirectory, descendentFile)
                                                        && !Objects.equals(parentFile, descendentFile)) {
                                                    Pair<DescribeMetadataObject, String> typeAndName
                                                            = IcMetadataUtil.getMetadataDescribeAndName(module, descendentFile, describeIndex);
                                                    if (typeAndName != null) {
                                                        DescribeMetadataObject childDescribe = typeAndName.getFirst();
                                                        String childName = typeAndName.getSecond();
                                                        String childXmlName = childDescribe.getXmlName();
                                                        Collection<String> allChildNames = newMetadata.get(childXmlName);
                                                        // A child found on disk is removed unless its exact
                                                        // type and name are still in the new subscription.
                                                        if (!allChildNames.contains(childName)) {
                                                            removeOrphanedChildMetadata.putValue(childXmlName, childName);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!removeOrphanedChildMetadata.isEmpty()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Removing decomposed child metadata that was subscribed only by its now-unsubscribed parent metadata: " + removeOrphanedChildMetadata);
                        }
                        // The orphaned children join the removed set, so they go through the same
                        // file lookup and confirmation prompt as every other removal.
                        removedMetadata.putAllValues(removeOrphanedChildMetadata);
                    }
                }

                // Remove any metadata that is no longer subscribed at all.
                if (!removedMetadata.isEmpty()) {
                    // Catches parents that lose their subscription only indirectly. Candidates are
                    // old non-decomposed parents, plus the parents of old children of
                    // non-decomposed parents; anything the new subscription still refers to is
                    // then taken away. For example, if old had a child C of parent P and new has
                    // neither P nor any child of P, P ends up removed and its file can be deleted.
                    MultiMap<String, String> removeUnsubscribedMetadata = MultiMap.createLinkedSet();
                    for (Map.Entry<String, Collection<String>> typeEntry : oldMetadata.entrySet()) {
                        String xmlName = typeEntry.getKey();
                        Collection<String> fullNames = typeEntry.getValue();
                        DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                        if (describe != null) {
                            if (!ContainerUtil.isEmpty(describe.getChildXmlNames())
                                    && !describeIndex.isDecomposedParentMetadataType(module, xmlName)) {
                                // A non-decomposed parent type that has child types adds all of
                                // its old members as candidates, even if they were not in the
                                // diff.
                                removeUnsubscribedMetadata.putValues(xmlName, fullNames);
                            } else if (describe instanceof ChildDescribeMetadataObject) {
                                String parentXmlName = ((ChildDescribeMetadataObject)describe).getParentMetadataDescribe().getXmlName();
                                if (!describeIndex.isDecomposedParentMetadataType(module, parentXmlName)) {
                                    for (String fullName : fullNames) {
                                        String parentName = IcMetadataUtil.getParentMetadataName(fullName);
                                        // A child without a parent name gives no candidate. A
                                        // parent that is already in the removed set is not
                                        // repeated.
                                        if (StringUtil.isNotEmpty(parentName)
                                                && (!removedMetadata.containsKey(parentXmlName) || !removedMetadata.get(parentXmlName).contains(parentName))) {
                                            removeUnsubscribedMetadata.putValue(parentXmlName, parentName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Subtraction pass over the new subscription: any parent still subscribed
                    // directly, or named as the parent of a subscribed child, is dropped from the
                    // candidates, so its file is kept.
                    for (Map.Entry<String, Collection<String>> typeEntry : newMetadata.entrySet()) {
                        String xmlName = typeEntry.getKey();
                        Collection<String> fullNames = typeEntry.getValue();
                        DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                        if (describe != null) {
                            if (!ContainerUtil.isEmpty(describe.getChildXmlNames())
                                    && !describeIndex.isDecomposedParentMetadataType(module, xmlName)) {
                                for (String fullName : fullNames) {
                                    removeUnsubscribedMetadata.remove(xmlName, fullName);
                                }
                            } else if (describe instanceof ChildDescribeMetadataObject) {
                                String parentXmlName = ((ChildDescribeMetadataObject)describe).getParentMetadataDescribe().getXmlName();
                                if (!describeIndex.isDecomposedParentMetadataType(module, parentXmlName)) {
                                    for (String fullName : fullNames) {
                                        String parentName = IcMetadataUtil.getParentMetadataName(fullName);
                                        if (StringUtil.isNotEmpty(parentName)) {
                                            removeUnsubscribedMetadata.remove(parentXmlName, parentName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // What remains is known to have no subscription at all, directly or through
                    // children, and is merged into the removals.
                    if (!removeUnsubscribedMetadata.isEmpty()) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("  Removing files for the following metadata that is no longer subscribed at all: " + removeUnsubscribedMetadata);
                        }
                        removedMetadata.putAllValues(removeUnsubscribedMetadata);
                    }

                    // Remove CustomLabels-meta.xml if/when all imbedded CustomLabel entries are removed and not otherwise subscribed.
                    if (removedMetadata.containsKey("CustomLabels")
                            || removedMetadata.containsKey("CustomLabel")) {
                        // Each custom labels file in the module is checked. It is kept if it is
                        // still subscribed as a whole, or if any label in it is still subscribed
                        // individually.
                        for (VirtualFile customLabelsMetadataFile : MetadataCompletionUtil.getCustomLabelsFiles(module)) {
                            String customLabelsMetadataName = IcMetadataUtil.getMetadataName(module, customLabelsMetadataFile);
                            // The file's metadata name is compared case-sensitively against the
                            // subscribed CustomLabels members.
                            boolean retain = newMetadata.get("CustomLabels")
                                    .contains(customLabelsMetadataName);
                            if (!retain) {
                                // Retain the custom labels file if any labels in that file are subscribed.
                                Map<String, Collection<XmlText>> labelsByFullName = MetadataCompletionUtil.getCustomLabels(project, customLabelsMetadataFile);
                                // The scan stops at the first subscribed label; one subscribed
                                // label is enough to keep the whole file.
                                for (String labelName : labelsByFullName.keySet()) {
                                    retain = retain || newMetadata.get("CustomLabel").contains(labelName);
                                    if (retain) {
                                        break;
                                    }
                                }
                                if (!retain) {
                                    // Only remove the custom labels file if all labels in that file are unsubscribed.
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("  Removing unsubscribed custom labels file '" + IcFileUtil.getFilePath(project, customLabelsMetadataFile) + "'.");
                                    }
                                    // Only a file with no subscribed labels is added as a
                                    // CustomLabels removal; its individual label removals remain
                                    // in the set as well.
                                    removedMetadata.putValue("CustomLabels", customLabelsMetadataName);
                                }
                            }
                        }
                    }
                }

                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Post-processed removed metadata: " + removedMetadata);
                }
            }

            // Only one branch starts the follow-up work. addLocalFiles later triggers removals
            // itself, so calling removeLocalFiles here as well would prompt for the removals
            // twice.
            if (!addedMetadata.isEmpty()) {
                // Removals are processed after the additions have been handled.
                addLocalFiles(addedMetadata, removedMetadata);
            } else if (!removedMetadata.isEmpty()) {
                removeLocalFiles(removedMetadata, Collections.emptySet());
            }
        } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * @return a map of metadata XML type name to set of full names or folder names for the organization.
     */
    @NotNull
    private MultiMap<String, String> getAllMembersByType() {
        // Get the entire package of metadata so that wildcards can be expanded.
        MultiMap<String, String> allMembersByType = MultiMap.createLinkedSet();
        // The Ref carries the package out of the task. If the creator throws, the Ref stays empty.
        Ref<Package> ref = Ref.create();
        // A modal task that cannot be cancelled (the false flag), so the listing blocks the UI
        // with a progress dialog until the package creator returns.
        ProgressManager.getInstance().run(new Task.Modal(project, "Listing Metadata", false) {
            public void run(@NotNull ProgressIndicator progressIndicator) {
                try {
                    progressIndicator.setIndeterminate(true);
                    Package allMetadataPackage = allMetadataPackageCreator.apply(progressIndicator);
                    ref.set(allMetadataPackage);
                } catch (Exception e) {
                    // Failures are reported but not rethrown, so updateLocalFiles carries on with
                    // an empty listing.
                    IcExceptionUtil.handleError(project, e);
                }
            }
        });
        // With no package, the map stays empty and every "*" member expands to nothing. A
        // wildcard-only type then contributes no members to either side.
        Package allMetadataPackage = ref.get();
        if (allMetadataPackage != null) {
            for (PackageTypeMembers types : allMetadataPackage.getTypes()) {
                String xmlName = types.getName();
                for (String fullName : types.getMembers()) {
                    allMembersByType.putValue(xmlName, fullName);
                }
            }
        }
        return allMembersByType;
    }

    /**
     * Replaces "*" with every member of the same type from the organization listing and keeps
     * explicit members as they are, in order and without duplicates. For members ["*", "Foo"] with
     * listing [A, B], the result is [A, B, Foo].
     */
    @NotNull
    private Set<String> expandWildcards(@NotNull PackageTypeMembers types, @NotNull MultiMap<String, String> allMembersByType) {
        Set<String> fullNamesOrFolders = new LinkedHashSet<>();
        String xmlName = types.getName();
        for (String fullNameOrFolder : types.getMembers()) {
            if ("*".equals(fullNameOrFolder)) {
                ContainerUtil.addAllNotNull(fullNamesOrFolders, allMembersByType.get(xmlName));
            } else {
                fullNamesOrFolders.add(fullNameOrFolder);
            }
        }
        return fullNamesOrFolders;
    }

    /**
     * Prompts the user to retrieve the added metadata if the retrieve policy supports the subscription type, then processes the removals.
     *
     * @param addedMetadata   the map of metadata XML type name to set of full names or folder names for new subscription additions.
     * @param removedMetadata the map of metadata XML type name to set of full names or folder names for new subscription removals.
     */
    @SuppressWarnings("ConstantConditions")
    private void addLocalFiles(@NotNull MultiMap<String, String> addedMetadata, @NotNull MultiMap<String, String> removedMetadata) {
        // Collects the added type/member pairs that really need a retrieve. The list also feeds
        // the tree shown in the prompt.
        List<Pair<String, String>> promptingAdded = new LinkedList<>();
        try {
            // Determine which added metadata must be retrieved.
            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
            if (describeIndex == null) {
                String errorMessage = "Failed to load a metadata describe index for module '" + module.getName() + "'.";
                LOG.warn(errorMessage);
                throw new IllegalStateException(errorMessage);
            }
            // Assumes every added type resolves in the describe index; updateLocalFiles only added
            // types that did.
            for (Map.Entry<String, Collection<String>> typeEntry : addedMetadata.entrySet()) {
                String xmlName = typeEntry.getKey();
                DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                for (String fullNameOrFolder : typeEntry.getValue()) {
                    // A member is retrieved if it is a non-decomposed parent with child types, or
                    // a child embedded in a non-decomposed parent file, or if it has no local file
                    // yet. Those two kinds are retrieved even when local files exist, because
                    // their content sits inside a shared file. Members that already have their own
                    // files are left alone.
                    if ((!ContainerUtil.isEmpty(describe.getChildXmlNames())
                            && !describeIndex.isDecomposedParentMetadataType(module, xmlName))
                            || (describe instanceof ChildDescribeMetadataObject
                            && !describeIndex.isDecomposedChildMetadataType(module, xmlName))
                            || ContainerUtil.isEmpty(getMetadataFiles(xmlName, fullNameOrFolder))) {
                        promptingAdded.add(Pair.create(xmlName, fullNameOrFolder));
                    }
                }
            }
        } catch (Exception e) {
            // An error here is reported but does not stop the method, so the user may be prompted
            // with the pairs collected before the failure.
            IcExceptionUtil.handleError(project, e);
        }

        // Only retrieve if the policy supports this type of subscription.
        SubscriptionUpdatePolicy policy = RaldeVoApplicationSettings.getInstance().getRetrieveAddedMetadataPolicy();
        // The retrieve policy is checked against the content selection type. When it does not
        // apply, the prompt is skipped and the code goes directly to removals.
        boolean policyApplies = policy.supports(contentSelectionType);
        if (!policyApplies && LOG.isDebugEnabled()) {
            LOG.debug("  Retrieve added metadata policy " + policy + " does not support subscription type " + contentSelectionType + ".");
        }
        if (!ContainerUtil.isEmpty(promptingAdded) && policyApplies) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Prompting the user about retrieving the following added metadata: " + promptingAdded);
            }
            // For LOCAL_FILES the retrieval is announced rather than offered, and the dialog uses
            // the information icon with OK/Cancel instead of the question icon with Yes/No.
            boolean localFiles = contentSelectionType == ContentSelectionType.LOCAL_FILES;
            String message = localFiles
                    ? "The following metadata has been added to the subscription for module '" + module.getName() + "'"
                    + RaldeVoConstants.LINE_SEPARATOR + "and will be retrieved now."
                    : "The following metadata has been added to the subscription for module '" + module.getName() + "'."
                    + RaldeVoConstants.LINE_SEPARATOR + "Would you like to retrieve it now?";
            Icon icon = localFiles ? TreeMessageDialog.INFORMATION_ICON : TreeMessageDialog.QUESTION_ICON;
            String okLabel = localFiles ? TreeMessageDialog.DEFAULT_OK_LABEL : TreeMessageDialog.DEFAULT_YES_LABEL;
            String cancelLabel = localFiles ? TreeMessageDialog.DEFAULT_CANCEL_LABEL : TreeMessageDialog.DEFAULT_NO_LABEL;
            // A return value of 0 is treated as acceptance. The tree groups the pairs by type, and
            // each node gets its type icon from the accessor.
            if (TreeMessageDialog.showOkCancelDialog(project, "Metadata Subscription", message, icon,
                    new MetadataHierarchyMetadataTreeViewSupport<>(project, promptingAdded,
                            new MetadataTreeNodeAccessor<Pair<String, String>>(project) {
                                @Nullable
                                public String getMetadataType(@NotNull Pair<String, String> addedMember) {
                                    return addedMember.getFirst();
                                }

                                @Nullable
                                public String getName(@NotNull Pair<String, String> addedMember) {
                                    return addedMember.getSecond();
                                }

                                @Nullable
                                public Icon getIcon(@NotNull Pair<String, String> addedMember) {
                                    return IcMetadataUtil.getMetadataTypeIcon(getMetadataType(addedMember));
                                }
                            }),
                    okLabel, cancelLabel) == 0) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("    The user agreed to retrieve the additions.");
                }

                // Group added members by type to initiate the retrieval.
                addedMetadata.clear();
                // The caller's map is cleared and refilled with only the prompted pairs. Members
                // that already had local files are therefore not retrieved again.
                for (Pair<String, String> typeAndMember : promptingAdded) {
                    addedMetadata.putValue(typeAndMember.getFirst(), typeAndMember.getSecond());
                }
                // Removals are not processed here; retrieveAddedMetadata runs them after its
                // retrieve call or directly.
                retrieveAddedMetadata(addedMetadata, removedMetadata);
            } else {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("    The user declined to retrieve the additions.");
                }
                // After a decline, removeLocalFiles is not called, so removals are not processed.
                // For LOCAL_FILES the user is also warned that the subscription changes are
                // discarded.
                if (localFiles) {
                    Messages.showWarningDialog(project, "The metadata subscription changes will be discarded.", "Metadata Subscription");
                }
            }
        } else {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  No metadata additions found. Checking for removals.");
            }
            // Reached when nothing needs retrieving or the policy does not apply, so removals
            // proceed without any protected files.
            removeLocalFiles(removedMetadata, Collections.emptySet());
        }
    }

    /**
     * Retrieves the added metadata and then processes the removals.
     *
     * @param addedMetadata   the map of metadata XML type name to set of full names or folder names for new subscription additions.
     * @param removedMetadata the map of metadata XML type name to set of full names or folder names for new subscription removals.
     */
    @SuppressWarnings("ConstantConditions")
    private void retrieveAddedMetadata(@NotNull MultiMap<String, String> addedMetadata, @NotNull MultiMap<String, String> removedMetadata) {
        try {
            // Get the describe index for the added metadata types.
            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
            if (describeIndex == null) {
                String errorMessage = "Failed to load a metadata describe index for module '" + module.getName() + "'.";
                LOG.warn(errorMessage);
                throw new IllegalStateException(errorMessage);
            }

            // Create build selections for the added metadata.
            Set<BuildSelection> pendingBuilds = new LinkedHashSet<>();
            // Each added member becomes one BuildSelection. A type missing from the describe index
            // is skipped.
            for (Map.Entry<String, Collection<String>> typeEntry : addedMetadata.entrySet()) {
                String xmlName = typeEntry.getKey();
                DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                if (describe != null) {
                    for (String fullName : typeEntry.getValue()) {
                        String metadataFolder = fullName.contains("/") ? StringUtil.substringBeforeLast(fullName, "/") : null;
                        String metadataName = fullName.contains("/") ? StringUtil.substringAfterLast(fullName, "/") : fullName;
                        // Here the member is split at its last slash no matter what its type is:
                        // "Sales/Q1/Report" gives folder "Sales/Q1" and name "Report". A member
                        // without a slash gets a null folder.
                        pendingBuilds.add(new BuildSelection(describe, null, metadataName, metadataFolder, null));
                    }
                }
            }

            // The linked set keeps insertion order and removes equal selections.
            if (!ContainerUtil.isEmpty(pendingBuilds)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Retrieving metadata for the following: " + pendingBuilds);
                }

                // Record the latest local timestamp so that newly-retrieved files are kept during the removals.
                long mostRecentLastModified = getMostRecentLastModified(module);
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Using a timestamp of " + mostRecentLastModified + " to discern newly-retrieved files.");
                }
                // The timestamp is taken before the retrieve starts. Any source file with a later
                // modification time is then taken to come from this retrieval. For example, with a
                // newest local file at 1000, a retrieved file at 1005 is protected and one at 1000
                // is not.
                VirtualFile selectedSourceDirectory = IcProjectUtil.getDefaultSourceRoot(module);
                // Retrieves into the default source root and populates the results. Removals are
                // passed as the callback, so they run only when the builder invokes it, and the
                // files modified after the timestamp are excluded from deletion.
                forceComBuilder.retrieve(module, BuildScope.CUSTOM, pendingBuilds, selectedSourceDirectory,
                        AbstractForceComMetadataRetriever.PostRetrieveAction.POPULATE, () ->
                                removeLocalFiles(removedMetadata, getModifiedSourceFiles(module, mostRecentLastModified)));
            } else if (!removedMetadata.isEmpty()) {
                // Even if no build selections were found, check for and perform any removals.
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  No build selections were found. Checking for removals.");
                }
                // With no usable selections, removals still run, with no files protected.
                removeLocalFiles(removedMetadata, Collections.emptySet());
            }
        } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Prompts the user to remove the local metadata files for removed metadata.
     *
     * @param removedMetadata       the map of metadata XML type name to set of full names or folder names for new subscription removals.
     * @param doNotRemoveFiles      a set of files that were retrieved during the current update that should be kept.
     */
    @SuppressWarnings("ConstantConditions")
    private void removeLocalFiles(@NotNull MultiMap<String, String> removedMetadata, @NotNull Set<VirtualFile> doNotRemoveFiles) {
        // Returning early skips the describe index lookup and every prompt.
        if (removedMetadata.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  No removals found.");
            }
            return;
        }
        try {
            // Get the describe index for the removed metadata types.
            ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
            MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
            if (describeIndex == null) {
                String errorMessage = "Failed to load a metadata describe index for module '" + module.getName() + "'.";
                LOG.warn(errorMessage);
                throw new IllegalStateException(errorMessage);
            }

            // Compute the files for the removals.
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Finding local metadata files for removed metadata:");
            }
            Set<VirtualFile> removeFiles = new LinkedHashSet<>();
            // Members without their own local files are collected here and passed to
            // removeChildMetadata later for tag-level removal.
            Set<Pair<String, String>> removeTypesAndMembers = new LinkedHashSet<>();
            for (Map.Entry<String, Collection<String>> typeEntry : removedMetadata.entrySet()) {
                String xmlName = typeEntry.getKey();
                DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
                // Embedded children of non-decomposed parents are never looked up as files. They
                // fall straight to the child-metadata path, because deleting their "file" would
                // delete the shared parent file.
                boolean validateFiles
                        = !(describe instanceof ChildDescribeMetadataObject) || describeIndex.isDecomposedChildMetadataType(module, xmlName);
                for (String fullName : typeEntry.getValue()) {
                    // Non-child types and decomposed child types resolve to their files plus
                    // companion meta.xml and metadata files.
                    Set<VirtualFile> metadataFiles = validateFiles ? getMetadataFiles(xmlName, fullName) : Collections.emptySet();
                    if (!ContainerUtil.isEmpty(metadataFiles)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    " + xmlName + ":" + fullName + ": " + IcFileUtil.getFilePaths(project, metadataFiles));
                        }
                        for (VirtualFile metadataFile : metadataFiles) {
                            // Bundle directories have all their content files added explicitly, deepest paths first.
                            if (BundleUtil.isBundleDirectory(module, metadataFile)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("      Adding all bundle content files explicitly.");
                                }
                                // A bundle directory is expanded into its recursive contents,
                                // sorted by path and then reversed. For example "b", "b/x",
                                // "b/x/y" becomes "b/x/y", "b/x", "b". Deeper entries are deleted
                                // before their parents.
                                List<VirtualFile> children = VfsUtil.collectChildrenRecursively(metadataFile);
                                children.sort(Comparator.comparing(VirtualFile::getPath));
                                Collections.reverse(children);
                                ContainerUtil.addAllNotNull(removeFiles, children);
                            } else {
                                ContainerUtil.addIfNotNull(removeFiles, metadataFile);
                            }
                        }
                    } else {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    " + xmlName + ":" + fullName + ": []. Will process as contained child metadata.");
                        }
                       // An empty lookup result, whether or not files were checked, sends the
                       // member to the child-metadata path instead of dropping it.
                       removeTypesAndMembers.add(Pair.create(xmlName, fullName));
                    }
                }
            }
            if (!ContainerUtil.isEmpty(doNotRemoveFiles)) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Excluding the following retrieved files from removal: " + IcFileUtil.getFilePaths(project, doNotRemoveFiles));
                }
                // Files created by the retrieve that just ran are excluded, so a member that was
                // both removed and re-added keeps its freshly retrieved files.
                removeFiles.removeAll(doNotRemoveFiles);
            }

            // Only remove if the policy for that type of subscription removal does not exclude local file removal.
            SubscriptionUpdatePolicy policy
                    = RaldeVoApplicationSettings.getInstance().getRemoveLocalMetadataFilesPolicy();
            // The file-removal policy applies only to this deletion. The child-metadata step at
            // the end runs under its own policy even when this one does not apply.
            boolean policyApplies = policy.supports(contentSelectionType);
            if (!policyApplies && LOG.isDebugEnabled()) {
                LOG.debug("  Remove local metadata files policy " + policy + " does not support subscription type " + contentSelectionType + ".");
            }
            if (!ContainerUtil.isEmpty(removeFiles) && policyApplies) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Prompting the user about removing the following local metadata files: " + IcFileUtil.getFilePaths(project, removeFiles));
                }
                // The user sees the candidate files as a folder tree, and the message states that
                // nothing is removed from the organization.
                int result = TreeMessageDialog.showYesNoDialog(project, "Metadata Subscription",
                        "Metadata has been removed from the subscription for module '" + module.getName() + "'."
                                + RaldeVoConstants.LINE_SEPARATOR
                                + "Would you like to remove the following local metadata files now? Nothing will be removed from the organization.",
                        TreeMessageDialog.QUESTION_ICON, new FolderHierarchyMetadataTreeViewSupport(project, removeFiles,
                                new MetadataTreeNodeAccessor<VirtualFile>(project) {
                                    @Nullable
                                    public VirtualFile getMetadataFile(@NotNull VirtualFile removeFile) {
                                        return removeFile;
                                    }
                                }));
                // A value of 2 is treated as Yes; any other result counts as a decline.
                if (result == 2) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    The user agreed to remove the files.");
                    }

                    // Identify files without a Document so that they can prompted as non-undoable.
                    Map<VirtualFile, Document> filesAndDocuments = new HashMap<>();
                    Set<VirtualFile> nonUndoableFiles = new LinkedHashSet<>();
                    // Directories are skipped, and a file with no Document (for example a binary
                    // file) is treated as not undoable. Files with a Document are mapped to it so
                    // the deletion can be tied to the undoable command.
                    for (VirtualFile removeFile : removeFiles) {
                        if (!removeFile.isDirectory()) {
                            Document document = FileDocumentManager.getInstance().getDocument(removeFile);
                            if (document == null) {
                                nonUndoableFiles.add(removeFile);
                            } else {
                                filesAndDocuments.put(removeFile, document);
                            }
                        }
                    }
                    if (!ContainerUtil.isEmpty(nonUndoableFiles)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("    Prompting the user about removing non-undoable local metadata files: " + IcFileUtil.getFilePaths(project, nonUndoableFiles));
                        }
                        // This second prompt appears only if some files cannot be undone. The code
                        // treats 2 as removing only undoable files, 3 as removing everything, and
                        // 1 as cancelling.
                        int nonUndoableResult = TreeMessageDialog.showYesNoDialogCancel(project, "Metadata Subscription",
                                "Removal of the following files cannot be undone. Would you like to remove them anyway or remove "
                                        + RaldeVoConstants.LINE_SEPARATOR + "only the files for which removals can be undone?",
                                TreeMessageDialog.QUESTION_ICON, new FolderHierarchyMetadataTreeViewSupport(project, nonUndoableFiles,
                                        new MetadataTreeNodeAccessor<VirtualFile>(project) {
                                            @Nullable
                                            public VirtualFile getMetadataFile(@NotNull VirtualFile nonUndoableRemoveFile) {
                                                return nonUndoableRemoveFile;
                                            }
                                        }),
                                "Remove Only Undoable Files", "Remove All Files", TreeMessageDialog.DEFAULT_CANCEL_LABEL);
                        if (nonUndoableResult == 2) {
                            // Don't remove the non-undoable files or their associated metadata/meta.xml files.
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("      The user chose to retain the non-undoable files.");
                            }
                            // Besides each non-undoable file, its companion metadata file and
                            // meta.xml file are also kept. A pair is never half deleted.
                            for (VirtualFile nonUndoableFile : nonUndoableFiles) {
                                removeFiles.remove(nonUndoableFile);
                                VirtualFile ignoreFile = MetaXmlFileType.getMetadataFile(nonUndoableFile);
                                if (ignoreFile != null) {
                                    removeFiles.remove(ignoreFile);
                                }
                                VirtualFile metaMetaXmlFile = MetaXmlFileType.getMetaXmlFile(nonUndoableFile);
                                if (metaMetaXmlFile != null) {
                                    removeFiles.remove(metaMetaXmlFile);
                                }
                            }
                            // If every candidate was non-undoable, the user is told and the method
                            // returns, and child-metadata removal is skipped too.
                            if (ContainerUtil.isEmpty(removeFiles)) {
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("      There are no files left to be removed.");
                                }
                                Messages.showInfoMessage(project, "No local files will be removed.", "Metadata Subscription");
                                return;
                            }
                        } else if (nonUndoableResult == 3) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("      The user chose to remove the non-undoable files.");
                            }
                        } else if (nonUndoableResult == 1) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug("      The user chose to cancel.");
                            }
                            // Cancelling returns before the deletion command and before
                            // removeChildMetadata.
                            return;
                        }
                    }

                    // One named command wraps a write action with a cancellable progress bar, so
                    // all deletions form one undoable unit and run on the dispatch thread.
                    CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManagerEx.getApplicationEx()
                                    .runWriteActionWithCancellableProgressInDispatchThread("Removing local metadata files", project, null, progressIndicator -> {
                                        progressIndicator.setIndeterminate(false);
                                        progressIndicator.setFraction(0);
                                        VirtualFile ancestorDirectory = null;
                                        try {
                                            // Progress is measured per candidate file. With four
                                            // files, each processed file adds 0.25. Files without
                                            // a valid PSI item do not advance the bar.
                                            double total = removeFiles.size();
                                            double fractionComplete = 0.0D;

                                            // Determine the common ancestor so that the file system can be refreshed for that root afterward.
                                            Set<VirtualFile> sourceRoots = new LinkedHashSet<>();
                                            // The source roots of all candidates are collected, so
                                            // one refresh of their common ancestor covers every
                                            // deleted path.
                                            for (VirtualFile file : removeFiles) {
                                                ContainerUtil.addIfNotNull(sourceRoots, IcFileUtil.getSourceRoot(project, file));
                                            }
                                            ancestorDirectory = VfsUtil.getCommonAncestor(sourceRoots);

                                            for (VirtualFile removeFile : removeFiles) {
                                                String path = IcFileUtil.getFilePath(project, removeFile);
                                                progressIndicator.setText(path);

                                                PsiFileSystemItem fileSystemItem = IcFileUtil.findFileSystemItem(project, removeFile);
                                                // A file whose PSI item is missing or no longer
                                                // valid is skipped. This happens, for example, when
                                                // an earlier deletion in this loop already removed
                                                // it as an empty ancestor directory.
                                                if (fileSystemItem != null && fileSystemItem.isValid()) {
                                                    try {
                                                        // Plain files, bundle directories and empty
                                                        // directories are deleted. A non-bundle directory
                                                        // that still has children is left in place.
                                                        if (!removeFile.isDirectory() || BundleUtil.isBundleDirectory(module, removeFile)
                                                                || ArrayUtil.isEmpty(removeFile.getChildren())) {
                                                            // The parent is captured before the delete, because
                                                            // the file is no longer usable for navigation
                                                            // afterwards.
                                                            VirtualFile parent = removeFile.getParent();
                                                            Document document = filesAndDocuments.get(removeFile);
                                                            // Registering the Document with the running command
                                                            // is what lets undo restore this file's content.
                                                            if (document != null) {
                                                                // Register the document with the command so that the removal can be undone.
                                                                CommandProcessor.getInstance().addAffectedDocuments(project, document);
                                                            }
                                                            // The builder call is made once right before each
                                                            // PSI delete, so every deletion in this method,
                                                            // including ancestor cleanup, is preceded by it.
                                                            forceComBuilder.ignoreNextPropagateLocalDeletes();
                                                            fileSystemItem.delete();
                                                            if (LOG.isDebugEnabled()) {
                                                                LOG.debug("  Removed '" + path + "'.");
                                                            }

                                                            // Remove empty higher-level directories up to, but not including, the source root.
                                                            VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, removeFile);
                                                            // Walks upward while the directory is empty and
                                                            // strictly inside the file's source root. The source
                                                            // root itself is never deleted. Removing the last
                                                            // file of "src/a/b/f" deletes "b" and then "a" if
                                                            // each becomes empty.
                                                            while (parent != null && ArrayUtil.isEmpty(parent.getChildren()) && sourceRoot != null
                                                                    && VfsUtil.isAncestor(sourceRoot, parent, true)) {
                                                                // A directory may have its own meta.xml file; it is
                                                                // deleted first, under the same undo registration,
                                                                // so the directory itself can be deleted.
                                                                VirtualFile metaXml = MetaXmlFileType.getMetaXmlFile(module, parent);
                                                                PsiFile metaXmlItem = metaXml != null ? IcFileUtil.findFile(project, metaXml) : null;
                                                                if (metaXmlItem != null) {
                                                                    String metaXmlPath = IcFileUtil.getFilePath(project, metaXml);
                                                                    Document metaXmlDocument = FileDocumentManager.getInstance().getDocument(metaXml);
                                                                    if (metaXmlDocument != null) {
                                                                        CommandProcessor.getInstance().addAffectedDocuments(project, metaXmlDocument);
                                                                    }
                                                                    forceComBuilder.ignoreNextPropagateLocalDeletes();
                                                                    metaXmlItem.delete();
                                                                    if (LOG.isDebugEnabled()) {
                                                                        LOG.debug("  Removed empty ancestor directory meta.xml file '" + metaXmlPath + "'.");
                                                                    }
                                                                }
                                                                // The next parent is read before the directory is
                                                                // deleted, so the walk can continue upward
                                                                // afterwards.
                                                                VirtualFile nextParent = parent.getParent();
                                                                PsiDirectory directory = IcFileUtil.findDirectory(project, parent);
                                                                if (directory != null) {
                                                                    forceComBuilder.ignoreNextPropagateLocalDeletes();
                                                                    directory.delete();
                                                                    if (LOG.isDebugEnabled()) {
                                                                        LOG.debug("  Removed empty ancestor directory '" + IcFileUtil.getFilePath(project, parent) + "'.");
                                                                    }
                                                                }
                                                                parent = nextParent;
                                                            }
                                                        }
                                                    } catch (Exception e1) {
                                                        IcExceptionUtil.handleError(project, e1);
                                                    }

                                                    // Checking for cancellation after each file lets the
                                                    // user stop between deletions. Files already deleted
                                                    // stay deleted within the command.
                                                    progressIndicator.checkCanceled();
                                                    fractionComplete++;
                                                    progressIndicator.setFraction(fractionComplete / total);
                                                }
                                            }
                                        } finally {
                                            // The refresh is in a finally block, so the file
                                            // system view is synchronized (non-async, recursive)
                                            // even after a cancellation or failure partway
                                            // through.
                                            if (ancestorDirectory != null) {
                                                if (LOG.isDebugEnabled()) {
                                                    LOG.debug("  Refreshing common ancestor directory '" + IcFileUtil.getFilePath(project, ancestorDirectory) + "'.");
                                                }
                                                ancestorDirectory.refresh(false, true);
                                            }
                                        }
                                    }), "Remove Local Metadata Files", null);
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    The user declined to remove the files.");
                    }
                    if (contentSelectionType == ContentSelectionType.LOCAL_FILES) {
                        Messages.showWarningDialog(project, "Local metadata files have not been removed from the subscription.", "Metadata Subscription");
                    }
                }
            }

            // Child-metadata removal runs whether or not files were deleted, declined or blocked
            // by policy. Only the early returns inside the confirmation flow skip it.
            if (!ContainerUtil.isEmpty(removeTypesAndMembers)) {
                removeChildMetadata(removeTypesAndMembers);
            }
        } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Removes local child metadata (that is no longer subscribed) but not the parent file itself (which is still subscribed).
     *
     * @param removeTypesAndMembers the set of child type/name pairs that should be removed.
     */
    @SuppressWarnings("ConstantConditions")
    private void removeChildMetadata(@NotNull Set<Pair<String, String>> removeTypesAndMembers) {
        // Guards direct calls; removeLocalFiles only calls this with a non-empty set.
        if (ContainerUtil.isEmpty(removeTypesAndMembers)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  No child metadata removals found.");
            }
            return;
        }

        // Only remove if the policy for that type of subscription removal does not exclude local child metadata removal.
        SubscriptionUpdatePolicy policy
                = RaldeVoApplicationSettings.getInstance().getRemoveLocalChildMetadataPolicy();
        // The child-removal policy is checked before the describe index is fetched, so a policy
        // that does not apply ends the method without touching the index or any file.
        boolean policyApplies = policy.supports(contentSelectionType);
        if (!policyApplies) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("  Remove local child metadata policy " + policy + " does not support subscription type " + contentSelectionType + ".");
            }
            return;
        }

        // Get the describe index for the removed child metadata types.
        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
        MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
        if (describeIndex == null) {
            String errorMessage = "Failed to load a metadata describe index for module '" + module.getName() + "'.";
            LOG.warn(errorMessage);
            throw new IllegalStateException(errorMessage);
        }

        if (LOG.isDebugEnabled()) {
            LOG.debug("  Partitioning removed child metadata by parent XML file:");
        }
        // Groups the tags to delete by the parent XML file that holds them, keyed by element name
        // and child name, so each file is searched and reformatted once.
        MultiMap<XmlFile, Pair<String, String>> removeChildTagsByParentFile = MultiMap.createLinkedSet();
        // Maps a child element name back to its metadata type, so the confirmation tree can show
        // type names and icons for the PSI tags.
        Map<String, String> childTypeNameMap = new HashMap<>();
        for (Pair<String, String> removeTypeAndMember : removeTypesAndMembers) {
            String xmlName = removeTypeAndMember.getFirst();
            String fullName = removeTypeAndMember.getSecond();
            DescribeMetadataObject describe = describeIndex.getByXmlName(xmlName);
            // Only members whose describe is a child type and that pass the decomposition check
            // are considered; all other pairs are ignored here.
            if (describe instanceof ChildDescribeMetadataObject
                    && !describeIndex.isDecomposedParentMetadataType(module, xmlName)) {
                ChildDescribeMetadataObject childDescribe = (ChildDescribeMetadataObject) describe;
                DescribeMetadataObject parentDescribe = childDescribe.getParentMetadataDescribe();
                String parentXmlName = parentDescribe.getXmlName();
                // A child with a parent name is looked up in that parent's files. A child without
                // one can only be handled when it is a CustomLabel.
                String parentName = IcMetadataUtil.getParentMetadataName(fullName);
                if (StringUtil.isNotEmpty(parentName)) {
                    for (VirtualFile parentFile : getMetadataFiles(parentXmlName, parentName)) {
                        // Each parent file is refreshed synchronously first, so a file deleted or
                        // changed by the earlier file removal is not used through stale state.
                        parentFile.refresh(false, false);
                        if (parentFile.exists() && parentFile.isValid()) {
                            PsiFile parentPsiFile = IcFileUtil.findFile(project, parentFile);
                            if (parentPsiFile instanceof XmlFile) {
                                XmlFile parentXmlFile = (XmlFile) parentPsiFile;
                                String childElementName = childDescribe.getElementName();
                                String childName = IcMetadataUtil.getChildMetadataName(fullName);
                                Pair<String, String> removeChildElementAndName = Pair.create(childElementName, childName);
                                removeChildTagsByParentFile.putValue(parentXmlFile, removeChildElementAndName);
                                childTypeNameMap.put(childElementName, xmlName);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Added " + xmlName + ":" + fullName + " for file '" + IcFileUtil.getFilePath(parentXmlFile) + "'.");
                                }
                            }
                        }
                    }
                } else if ("CustomLabel".equalsIgnoreCase(xmlName)) {
                    // A custom label has no parent name, so every custom labels file in the module
                    // is searched for it.
                    for (VirtualFile parentFile : MetadataCompletionUtil.getCustomLabelsFiles(module)) {
                        parentFile.refresh(false, false);
                        if (parentFile.exists() && parentFile.isValid()) {
                            Map<String, Collection<XmlText>> labelsByFullName = MetadataCompletionUtil.getCustomLabels(project, parentFile);
                            // Only files that actually contain the label contribute; the enclosing
                            // XmlFile of each matching text node becomes the target.
                            Collection<XmlText> result = labelsByFullName.get(fullName);
                            if (!ContainerUtil.isEmpty(result)) {
                                for (XmlText objectTag : result) {
                                    XmlFile parentXmlFile = IcPsiUtil.getParentOfType(objectTag, XmlFile.class);
                                    if (parentXmlFile != null) {
                                        String childElementName = childDescribe.getElementName();
                                        String childName = fullName;
                                        Pair<String, String> removeChildElementAndName = Pair.create(childElementName, childName);
                                        removeChildTagsByParentFile.putValue(parentXmlFile, removeChildElementAndName);
                                        childTypeNameMap.put(childElementName, xmlName);
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("    Added " + xmlName + ":" + fullName + " for file '" + IcFileUtil.getFilePath(parentXmlFile) + "'.");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (!removeChildTagsByParentFile.isEmpty()) {
            // Get the referenced tags.
            MultiMap<XmlFile, XmlTag> referencedChildTagsByParentFile = MultiMap.createLinkedSet();
            // Tag search is done outside the write action; the tags it finds are the ones deleted
            // later.
            for (Map.Entry<XmlFile, Collection<Pair<String, String>>> parentElements : removeChildTagsByParentFile.entrySet()) {
                XmlFile parentXmlFile = parentElements.getKey();
                Collection<Pair<String, String>> removeChildElementsAndNames = parentElements.getValue();
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Finding tags in file '" + IcFileUtil.getFilePath(parentXmlFile) + "':");
                }
                for (Pair<String, String> removeChildElementAndName : removeChildElementsAndNames) {
                    String removeChildElementName = removeChildElementAndName.getFirst();
                    String removeChildName = removeChildElementAndName.getSecond();
                    // Visits every PSI element in the file and matches tags by element name
                    // (case-insensitive) whose fullName sub-tag text, trimmed, equals the child
                    // name (case-insensitive). Returning true keeps the traversal going, so all
                    // matches are found.
                    PsiTreeUtil.processElements(parentXmlFile, tag -> {
                        if (tag instanceof XmlTag) {
                            XmlTag xmlTag = (XmlTag) tag;
                            String childElementName = xmlTag.getName();
                            if (removeChildElementName.equalsIgnoreCase(childElementName)) {
                                XmlTag nameChildTag = xmlTag.findFirstSubTag("fullName");
                                XmlTagValue value = nameChildTag != null ? nameChildTag.getValue() : null;
                                String fullName = value != null ? value.getTrimmedText() : null;
                                if (removeChildName.equalsIgnoreCase(fullName)) {
                                    referencedChildTagsByParentFile.putValue(parentXmlFile, xmlTag);
                                    if (LOG.isDebugEnabled()) {
                                        LOG.debug("    Found '" + childElementName + "' tag for " + removeChildName + ".");
                                    }
                                }
                            }
                        }
                        return true;
                    });
                }
            }
            if (!referencedChildTagsByParentFile.isEmpty()) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("  Prompting the user about removing child metadata tags.");
                }
                // The prompt lists the matched tags. The child-removal step is skipped entirely if
                // no tag matched in any file.
                int result = TreeMessageDialog.showYesNoDialog(project, "Metadata Subscription",
                        "Child metadata has been removed from the subscription for module '" + module.getName() + "'."
                                + RaldeVoConstants.LINE_SEPARATOR
                                + "Would you like to remove the following local child metadata now? Nothing will be removed from the organization.",
                        TreeMessageDialog.QUESTION_ICON, new MetadataHierarchyMetadataTreeViewSupport<>(project, referencedChildTagsByParentFile.values(),
                                new MetadataTreeNodeAccessor<XmlTag>(project) {
                                    @Nullable
                                    public String getMetadataType(@NotNull XmlTag removeTag) {
                                        String childElementName = removeTag.getName();
                                        // Element names never recorded fall back to the
                                        // "<unknown>" label, and the icon lookup then gets that
                                        // label as its type.
                                        String metadataType = childTypeNameMap.get(childElementName);
                                        return metadataType != null ? metadataType : "<unknown>";
                                    }

                                    @Nullable
                                    public String getName(@NotNull XmlTag removeTag) {
                                        VirtualFile parentMetadataFile = IcPsiUtil.getVirtualFile(removeTag);
                                        String parentName = parentMetadataFile != null
                                                ? IcMetadataUtil.getMetadataName(module, parentMetadataFile)
                                                : "<unknown>";
                                        XmlTag nameTag = removeTag.findFirstSubTag("fullName");
                                        XmlTagValue value = nameTag != null ? nameTag.getValue() : null;
                                        String childName = value != null ? value.getTrimmedText() : "<unknown>";
                                        // The node label joins the parent's metadata name and the
                                        // tag's fullName with a dot, for example "P.C" for child C
                                        // of parent P.
                                        return parentName + "." + childName;
                                    }

                                    @Nullable
                                    public Icon getIcon(@NotNull XmlTag removeTag) {
                                        String metadataType = getMetadataType(removeTag);
                                        return IcMetadataUtil.getMetadataTypeIcon(metadataType);
                                    }
                                }));
                // As with file removal, 2 is treated as Yes.
                if (result == 2) {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    The user agreed to remove the tags.");
                    }

                    CommandProcessor.getInstance().executeCommand(project, () -> {
                        ApplicationManagerEx.getApplicationEx().runWriteActionWithCancellableProgressInDispatchThread("Removing child metadata", project, null, progressIndicator -> {
                            progressIndicator.setIndeterminate(false);
                            progressIndicator.setFraction(0);
                            // The total counts every tag across all files, so the fraction reaches
                            // 1 only after the last tag of the last file is deleted.
                            double total = referencedChildTagsByParentFile.values().size();
                            double fractionComplete = 0.0D;
                            for (Map.Entry<XmlFile, Collection<XmlTag>> typeAndTags : referencedChildTagsByParentFile.entrySet()) {
                                XmlFile xmlFile = typeAndTags.getKey();
                                Collection<XmlTag> removeTags = typeAndTags.getValue();
                                String path = IcFileUtil.getFilePath(xmlFile);
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Removing tags from file '" + path + "'.");
                                }
                                progressIndicator.setText(path);
                                // After the loop this holds the start offset of the last tag
                                // deleted from this file, or -1 if there were none.
                                int startOffset = -1;
                                for (XmlTag removeTag : removeTags) {
                                    startOffset = removeTag.getTextRange().getStartOffset();
                                    removeTag.delete();
                                    progressIndicator.checkCanceled();
                                    fractionComplete++;
                                    progressIndicator.setFraction(fractionComplete / total);
                                }
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Removed " + removeTags.size() + " tags.");
                                }
                                // The offset is used only if it still falls inside the shrunken
                                // file, and only an editor already showing the file has its caret
                                // moved.
                                if (startOffset > -1 && startOffset < xmlFile.getTextLength()) {
                                    // Move the caret to the offset of the last removed tag.
                                    Editor editor = PsiEditorUtil.getInstance().findEditorByPsiElement(xmlFile);
                                    CaretModel caretModel = editor != null ? editor.getCaretModel() : null;
                                    if (caretModel != null) {
                                        caretModel.moveToOffset(startOffset);
                                    }
                                }
                                progressIndicator.checkCanceled();
                                // The whole file is reformatted after the deletions to tidy the
                                // whitespace left behind by the removed tags.
                                CodeStyleManager.getInstance(project).reformatText(xmlFile, 0, xmlFile.getTextLength());
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("    Formatted the file after removing tags.");
                                }
                                progressIndicator.checkCanceled();
                            }
                        });
                    }, "Remove Child Metadata", null);
                } else {
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("    The user declined to remove the tags.");
                    }
                    if (contentSelectionType == ContentSelectionType.LOCAL_FILES) {
                        Messages.showWarningDialog(project, "Local child metadata has not been removed from the subscription.", "Metadata Subscription");
                    }
                }
            }
        }
    }

    /**
     * @param module the module whose VFS source files are being listed.
     * @return a listing of the module VFS source files and folders.
     */
    @NotNull
    private static Set<VirtualFile> getAllSourceFiles(@NotNull Module module) {
        // Collects every file and folder under each deployable source root recursively. The set is
        // mutable, and getModifiedSourceFiles filters it in place.
        Set<VirtualFile> allSourceFiles = new HashSet<>();
        for (VirtualFile sourceRoot : IcProjectUtil.getDeployableSourceRoots(module)) {
            ContainerUtil.addAllNotNull(allSourceFiles, VfsUtil.collectChildrenRecursively(sourceRoot));
        }
        return allSourceFiles;
    }

    /**
     * @param module the module whose source files must be traversed.
     * @return the most recent lastModified timestamp for the module's configured local files.
     */
    private static long getMostRecentLastModified(@NotNull Module module) {
        // Starts at 0, so a module with no source files gives 0, and every file with a positive
        // modification time then counts as modified.
        long lastModified = 0;
        for (VirtualFile file : getAllSourceFiles(module)) {
            lastModified = Math.max(lastModified, VfsUtil.virtualToIoFile(file)
                    .lastModified());
        }
        return lastModified;
    }

    /**
     * @param module    the module whose source files must be traversed.
     * @param timestamp the timestamp to compare all source files against.
     * @return the set of source files that are modified in the file system after the provided timestamp.
     */
    @NotNull
    private static Set<VirtualFile> getModifiedSourceFiles(@NotNull Module module, long timestamp) {
        Set<VirtualFile> allFiles = getAllSourceFiles(module);
        // Keeps only files whose java.io modification time is strictly later than the timestamp. A
        // file with exactly that time is not protected.
        allFiles.removeIf(file -> VfsUtil.virtualToIoFile(file)
                .lastModified() <= timestamp);
        return allFiles;
    }

    /**
     * @param typeName the metadata XML type name whose meta assets must be listed.
     * @param member   the metadata name of the metadata whose meta assets must be listed.
     * @return the set of files associated with a local metadata type and member.
     */
    @NotNull
    private Set<VirtualFile> getMetadataFiles(@NotNull String typeName, @NotNull String member) {
        // Builds the expected relative file path of a member, then finds indexed module files with
        // that file name and a matching path suffix, adding each match's companion files. A type
        // missing from the describe index yields an empty set; a missing index throws.
        Set<VirtualFile> metadataFiles = new LinkedHashSet<>();
        ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
        MetadataDescribeIndex describeIndex = forceComBuilder != null ? forceComBuilder.getMetadataDescribeIndex() : null;
        if (describeIndex == null) {
            String errorMessage = "Failed to load a metadata describe index for module '" + module.getName() + "'.";
            LOG.warn(errorMessage);
            throw new IllegalStateException(errorMessage);
        }
        DescribeMetadataObject describe = describeIndex.getByXmlName(typeName);
        String memberFile = null;
        if (describe != null) {
            if (describe instanceof ChildDescribeMetadataObject) {
                // Child types get their path from the forceignore path logic, using the describe's
                // directory name.
                memberFile = ForceIgnoreUtil.getMetadataFilePath(module, describe, describe.getDirectoryName(), member);
            } else {
                // Non-child types start from the standard metadata filename; the format-specific
                // branches below may extend it.
                memberFile = IcMetadataUtil.getMetadataFilename(module, describe, member);
                // In the source-format (SFDX) layout, static resources and foldered documents are
                // looked up through their meta.xml files by appending the matching suffix.
                if (SfdxUtil.isSfdxModule(module)) {
                    if (IcMetadataUtil.isMetadataType(StaticResource.class, typeName)) {
                        memberFile += "-meta.xml";
                    } else if (IcMetadataUtil.isMetadataType(com.sforce.soap.metadata.Document.class, typeName)
                            && member.contains("/")) {
                        memberFile += ".document-meta.xml";
                    }
                } else if (IcMetadataUtil.isMetadataType(com.sforce.soap.metadata.Document.class, typeName)
                        && member.contains("/")) {
                    // Find the document's metadata file, which includes the document's file extension.
                    for (VirtualFile sourceDirectory : IcProjectUtil.getDeployableSourceRoots(module)) {
                        File sourceIoDirectory = VfsUtil.virtualToIoFile(sourceDirectory);
                        if (sourceIoDirectory != null) {
                            // In other layouts, a foldered document's meta file name includes the
                            // document's own extension, so it is found by pattern. If the file
                            // name is Logo, the pattern matches a file such as Logo.png-meta.xml.
                            List<File> files = (List<File>) FileUtil.findFilesByMask(Pattern.compile(
                                    PathUtil.getFileName(memberFile) + "\\b.*?-meta.xml"), sourceIoDirectory);
                            for (File file : files) {
                                VirtualFile foundFile = VfsUtil.findFileByIoFile(file, false);
                                if (foundFile != null) {
                                    String foundPath = foundFile.getPath();
                                    // The member path is replaced by the found file's path from
                                    // the member path onward, so the suffix check below compares
                                    // the real name with extension. The first match across all
                                    // roots wins.
                                    int index = StringUtil.indexOfIgnoreCase(foundPath, memberFile, 0);
                                    if (index > -1) {
                                        memberFile = foundPath.substring(index);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (StringUtil.isNotEmpty(memberFile)) {
                // Find the indexed module source files with the metadata file name and matching path.
                String localFilename = PathUtil.getFileName(memberFile);
                // The file name index is read inside a read action, limited to this module's
                // scope.
                Collection<VirtualFile> indexedFiles = ApplicationManager.getApplication().runReadAction((Computable<Collection<VirtualFile>>) () ->
                        FilenameIndex.getVirtualFilesByName(project, localFilename, GlobalSearchScope.moduleScope(module)));
                for (VirtualFile indexedFile : indexedFiles) {
                    if (IcIndexUtil.getInstance().isSourceFile(indexedFile, false)
                            && (memberFile.equals(localFilename) || StringUtil.endsWithIgnoreCase(indexedFile.getPath(), "/" + memberFile))) {
                        metadataFiles.add(indexedFile);
                        // The companion meta.xml and metadata files are added next to each match,
                        // so deleting one side of a pair also deletes the other.
                        ContainerUtil.addIfNotNull(metadataFiles, MetaXmlFileType.getMetaXmlFile(module, indexedFile));
                        ContainerUtil.addIfNotNull(metadataFiles, MetaXmlFileType.getMetadataFile(indexedFile));
                    }
                }
            }
        }
        return metadataFiles;
    }
}
