/*
 * Builds and holds the checkbox tree of modules, metadata directories, types, folders and members
 * from which a build picks what to deploy, retrieve or delete. populate merges three sources per
 * module into nodes: the org listing from the helper, the module's subscription package and the
 * local metadata files. createMemberNode decides for each member whether it is shown and sets its
 * status, checked and enabled state, and the finished model is swapped in on the event thread.
 * When the user toggles a member that is not subscribed, onNodeStateChanged records it in
 * explicitlySelectedNodes, and the cell renderer asks isExplicitlySelected to mark those rows.
 * helper must be set before populate runs, since populate reads it throughout.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.ChildMetadataType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.subscription.settings.project.MetadataContents;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import com.raldevo.intellij.metadata.util.IcMetadataUtil;
import com.raldevo.intellij.metadata.util.MetadataDescribeIndex;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.CheckboxTree;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.ui.TreeSpeedSearch;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.ui.UIUtil;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.PackageTypeMembers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BuildOptionsCheckboxTree extends CheckboxTree {
    /**
     * Member nodes the user checked although the subscription does not cover them. Only the
     * deferred task in onNodeStateChanged adds or removes entries, so all access happens on the
     * event thread.
     */
    private final Set<TreeNode> explicitlySelectedNodes = new HashSet<TreeNode>();

    /**
     * Set by the helper of the owning dialog; populate asks it for the org contents, the view
     * toggles, .forceignore and the contextual/custom selections.
     */
    BuildOptionsCheckboxTreeHelper helper;

    /**
     * Starts with a bare project root until populate installs a model of
     * BuildOptionsCheckboxTreeNode nodes.
     */
    public BuildOptionsCheckboxTree(Project project) {
        super(new BuildOptionsCheckboxTreeCellRenderer(), new CheckedTreeNode(project));
    }

    /**
     * Rebuilds the tree: under the project one node per module, below it a folder per metadata
     * directory (composite when several types share it), then the members listed by the org and
     * found in the local source roots. Foldered members sit under their folder, child members
     * (fields ...) under their parent member. Runs in the background; the new model is installed on
     * the event thread before returning, so a state snapshot can be restored on the new nodes.
     */
    void populate(@NotNull Project project, @NotNull List<Module> modules, @NotNull List<VirtualFile> contextFiles,
                  @NotNull BuildScope buildScope, @NotNull BuildOperation buildOperation, boolean forceRefresh,
                  @NotNull ProgressIndicator indicator) {
        // Only the custom scope lets the user toggle the module, type, folder and child-type
        // nodes; member nodes are further limited by availability in createMemberNode.
        boolean custom = BuildScope.CUSTOM == buildScope;
        // Context scope shows the facet modules holding a context file, every other scope all facet modules
        Set<Module> shownModules = new LinkedHashSet<>();
        // The LinkedHashSet keeps the order of the first context file per module and collapses
        // several files of one module into one entry.
        if (BuildScope.CONTEXT == buildScope) {
            for (VirtualFile contextFile : contextFiles) {
                Module module = IcFileUtil.findModuleForFile(contextFile, project);
                if (RaldeVoModuleFacetState.get(module) != null) shownModules.add(module);
            }
        } else {
            shownModules.addAll(RaldeVoModuleFacetState.getAll(project).keySet());
        }
        // Only members of the scoped modules start checked
        boolean moduleScope = BuildScope.MODULE == buildScope || BuildScope.MODULE_PLUS_DEPENDENCIES == buildScope;
        // Example: in MODULE_PLUS_DEPENDENCIES with module A depending on B, getDependencies adds
        // B into the same set, giving {A, B}. In any scope other than the module ones, every shown
        // module is scoped.
        Set<Module> scopedModules = new HashSet<>(moduleScope ? modules : shownModules);
        if (BuildScope.MODULE_PLUS_DEPENDENCIES == buildScope) {
            for (Module module : modules) ModuleUtilCore.getDependencies(module, scopedModules);
        }

        // Local files are gathered once for all shown modules and looked up per module in the
        // loop.
        MultiMap<Module, VirtualFile> localFilesByModule = ForceComBuilder.getMetadataFiles(shownModules, indicator);
        RaldeVoConnection dialogConnection = helper.buildOptionsDialog.getConnection();
        Set<String> refreshedConnectionNames = new HashSet<>();
        BuildOptionsCheckboxTreeNode rootNode = new BuildOptionsCheckboxTreeNode(project);
        rootNode.setEnabled(custom);
        for (Module module : shownModules) {
            // A cancel between modules stops the whole build; the ProcessCanceledException is
            // rethrown below so the generic catch cannot swallow it.
            indicator.checkCanceled();
            try {
                // A connection chosen in the dialog overrides the module's own
                RaldeVoConnection connection = dialogConnection != null ? dialogConnection : RaldeVoConnectionLocator.getConnection(module);
                ForceComBuilder forceComBuilder = ForceComBuilderManager.getForceComBuilder(module);
                // A module with no connection or no builder adds no node at all.
                if (connection == null || forceComBuilder == null) continue;
                indicator.setText("Listing metadata for connection '" + connection.getConnectionName() + "'");
                // A forced refresh lists each connection from the org once; modules sharing it reuse that listing
                MetadataContents metadataContents = helper.getMetadataContents(module, connection,
                        forceRefresh && refreshedConnectionNames.add(connection.getConnectionName()), indicator);

                // Members by upper-case type name: in the org, subscribed by the module, and local files
                Map<String, Set<String>> serverMembers = new HashMap<>();
                if (metadataContents != null) {
                    // Type names are upper-cased so the org listing, the package and the describe
                    // index match regardless of case; member names keep their case.
                    for (MetadataContents.RootMetadataType type : metadataContents.getMetadataTypes()) serverMembers.put(type.getName().toUpperCase(), type.getMembers());
                }
                Map<String, Set<String>> subscribedMembers = new HashMap<>();
                com.sforce.soap.metadata.Package metadataPackage = forceComBuilder.createMetadataPackage(module);
                if (metadataPackage != null) {
                    // A member "*" in the package means the whole type is subscribed; it is kept
                    // as a member here and tested as a wildcard below.
                    for (PackageTypeMembers type : metadataPackage.getTypes()) subscribedMembers.put(type.getName().toUpperCase(), new HashSet<>(type.getMembers()));
                }
                MetadataDescribeIndex describeIndex = forceComBuilder.getMetadataDescribeIndex();
                Map<String, Map<String, VirtualFile>> localMembers = new HashMap<>();
                for (VirtualFile file : localFilesByModule.get(module)) {
                    Pair<DescribeMetadataObject, String> describeAndName = IcMetadataUtil.getMetadataDescribeAndName(module, file, describeIndex);
                    DescribeMetadataObject describe = describeAndName != null ? describeAndName.getFirst() : null;
                    if (describe != null) {
                        // Foldered members are named "folder/member", decomposed children "Parent.child"
                        String name = describe.isInFolder() ? IcMetadataUtil.getMetadataTypeDirRelativePath(module, file, describeIndex) : describeAndName.getSecond();
                        // putIfAbsent keeps the first file found for a name, so a later file with
                        // the same member name is not shown.
                        localMembers.computeIfAbsent(describe.getXmlName().toUpperCase(), k -> new LinkedHashMap<>()).putIfAbsent(name, file);
                    }
                }

                boolean scoped = scopedModules.contains(module);
                BuildOptionsCheckboxTreeNode moduleNode = new BuildOptionsCheckboxTreeNode(module);
                moduleNode.setEnabled(custom);
                // Each directory of the describe index becomes one folder node when more than one
                // type shares it; otherwise its single type node hangs directly under the module.
                for (Map.Entry<String, Collection<DescribeMetadataObject>> directoryEntry : describeIndex.getMetadataDescribesByDirectoryName().entrySet()) {
                    boolean composite = directoryEntry.getValue().size() > 1;
                    BuildOptionsCheckboxTreeNode directoryNode = composite ? new BuildOptionsCheckboxTreeNode(directoryEntry.getKey()) : null;
                    for (DescribeMetadataObject describe : directoryEntry.getValue()) {
                        String typeKey = describe.getXmlName().toUpperCase();
                        Set<String> subscribed = subscribedMembers.getOrDefault(typeKey, Set.of());
                        boolean wildcard = subscribed.contains("*");
                        BuildOptionsCheckboxTreeNode typeNode = new BuildOptionsCheckboxTreeNode(describe,
                                composite ? BuildOptionsCheckboxTreeNode.NodeType.METADATA_TYPE : BuildOptionsCheckboxTreeNode.NodeType.SIMPLE_METADATA_TYPE_FOLDER);
                        // A type node starts checked only when its type is subscribed by wildcard.
                        typeNode.setChecked(wildcard);
                        typeNode.setEnabled(custom);

                        // Child members by child type, then by upper-case parent name (before the first '.' or '-')
                        Map<String, MultiMap<String, String>> childMembersByType = new LinkedHashMap<>();
                        for (String childXmlName : describe.getChildXmlNames()) {
                            MultiMap<String, String> childMembersByParent = MultiMap.createLinkedSet();
                            Set<String> childNames = new LinkedHashSet<>(serverMembers.getOrDefault(childXmlName.toUpperCase(), Set.of()));
                            childNames.addAll(localMembers.getOrDefault(childXmlName.toUpperCase(), Map.of()).keySet());
                            for (String childName : childNames) {
                                // The lazy group stops at the first '.' or '-', so
                                // "Account.Name__c" is filed under "ACCOUNT". Names with neither
                                // character have no parent and are dropped.
                                if (childName.contains(".") || childName.contains("-")) childMembersByParent.putValue(childName.replaceFirst("(.*?)[.\\-].*", "$1").toUpperCase(), childName);
                            }
                            childMembersByType.put(childXmlName, childMembersByParent);
                        }

                        Map<String, VirtualFile> localTypeMembers = localMembers.getOrDefault(typeKey, Map.of());
                        Set<String> serverTypeMembers = serverMembers.getOrDefault(typeKey, Set.of());
                        Set<String> memberNames = new LinkedHashSet<>(serverTypeMembers);
                        memberNames.addAll(localTypeMembers.keySet());
                        Map<String, BuildOptionsCheckboxTreeNode> folderNodes = new HashMap<>();
                        for (String member : memberNames) {
                            // lastIndexOf splits at the last slash, so "a/b/Report" has folder
                            // "a/b" and shows as "Report".
                            int slash = describe.isInFolder() ? member.lastIndexOf('/') : -1;
                            // "*" and the folders of a foldered type are no members of their own
                            if ("*".equals(member) || describe.isInFolder() && slash < 0) continue;
                            String folderName = slash < 0 ? null : member.substring(0, slash);
                            VirtualFile file = localTypeMembers.get(member);
                            // A member is subscribed when its type is subscribed by wildcard or it
                            // is listed by name.
                            boolean memberSubscribed = wildcard || subscribed.contains(member);

                            List<BuildOptionsCheckboxTreeNode> childTypeNodes = new ArrayList<>();
                            for (Map.Entry<String, MultiMap<String, String>> childEntry : childMembersByType.entrySet()) {
                                String childKey = childEntry.getKey().toUpperCase();
                                Set<String> childSubscribed = subscribedMembers.getOrDefault(childKey, Set.of());
                                // valueOf needs an enum constant named exactly like the child
                                // type; if none exists it throws, and the catch below leaves the
                                // whole module out.
                                ChildMetadataType childType = ChildMetadataType.valueOf(childEntry.getKey());
                                BuildOptionsCheckboxTreeNode childTypeNode = new BuildOptionsCheckboxTreeNode(describe, childType);
                                childTypeNode.setChecked(childSubscribed.contains("*"));
                                childTypeNode.setEnabled(custom);
                                // Parents are matched by the upper-cased member name, so children
                                // are found whatever the case of the parent's name.
                                for (String childName : childEntry.getValue().get(member.toUpperCase())) {
                                    // A child without a file of its own lives in its parent's file
                                    VirtualFile childFile = localMembers.getOrDefault(childKey, Map.of()).getOrDefault(childName, file);
                                    // The parent's subscription is passed on, so a child of a
                                    // subscribed member counts as subscribed by its parent.
                                    BuildOptionsCheckboxTreeNode childNode = createMemberNode(module, scoped, buildScope, buildOperation, describe, childType, null, childName, childFile,
                                            serverMembers.getOrDefault(childKey, Set.of()).contains(childName),
                                            childSubscribed.contains("*") || childSubscribed.contains(childName), memberSubscribed, List.of());
                                    if (childNode != null) childTypeNode.add(childNode);
                                }
                                // Child-type nodes without any child shown are dropped.
                                if (childTypeNode.getChildCount() > 0) childTypeNodes.add(childTypeNode);
                            }

                            // The node shows the name without its folder prefix; for foldered
                            // members, a subscribed folder counts as the subscribing parent.
                            BuildOptionsCheckboxTreeNode memberNode = createMemberNode(module, scoped, buildScope, buildOperation, describe, null, folderName,
                                    member.substring(slash + 1), file, serverTypeMembers.contains(member), memberSubscribed,
                                    folderName != null && subscribed.contains(folderName), childTypeNodes);
                            if (memberNode == null) continue;
                            if (folderName == null) {
                                typeNode.add(memberNode);
                            } else {
                                // A folder node is created with its first shown member, so folders
                                // whose members are all filtered out never appear.
                                folderNodes.computeIfAbsent(folderName, name -> {
                                    BuildOptionsCheckboxTreeNode folderNode = new BuildOptionsCheckboxTreeNode(describe, name);
                                    folderNode.setChecked(wildcard || subscribed.contains(name));
                                    folderNode.setEnabled(custom);
                                    typeNode.add(folderNode);
                                    return folderNode;
                                }).add(memberNode);
                            }
                        }
                        // Types and folders with nothing to show are left out
                        if (typeNode.getChildCount() > 0) (composite ? directoryNode : moduleNode).add(typeNode);
                    }
                    // A composite directory node is only added when at least one of its types kept
                    // a member.
                    if (composite && directoryNode.getChildCount() > 0) moduleNode.add(directoryNode);
                }
                if (moduleNode.getChildCount() > 0) rootNode.add(moduleNode);
            } catch (ProcessCanceledException e) {
                throw e;
            } catch (Exception e) {
                // This module is left out; the others are still shown
                IcExceptionUtil.handleError(project, e);
            }
        }

        indicator.setText("Sorting contents");
        rootNode.removeDuplicates();
        // Within each parent, leaves come first, then by name ignoring case
        Comparator<BuildOptionsCheckboxTreeNode> leavesFirstByName = Comparator.comparing((BuildOptionsCheckboxTreeNode node) -> !node.isLeaf())
                .thenComparing(BuildOptionsCheckboxTreeNode::getName, String.CASE_INSENSITIVE_ORDER);
        // Sorting runs before the model is installed, so the event thread only swaps in the
        // finished tree.
        CheckboxTreeUtil.sort(rootNode, leavesFirstByName);
        indicator.checkCanceled();
        // expandChecked and the status update must follow setModel, because they work on the nodes
        // of the new model.
        UIUtil.invokeAndWaitIfNeeded(() -> {
            setModel(new DefaultTreeModel(rootNode));
            CheckboxTreeUtil.expandChecked(this);
            helper.updateMetadataStatus();
        });
    }

    /**
     * Creates the node of one member, or null when the view toggles, .forceignore or the context
     * scope leave it out and it has no children to show. A member kept only for its children is
     * marked as included by child.
     */
    @Nullable
    private BuildOptionsCheckboxTreeNode createMemberNode(@NotNull Module module, boolean scoped, @NotNull BuildScope buildScope,
                                                          @NotNull BuildOperation buildOperation, @NotNull DescribeMetadataObject describe,
                                                          @Nullable ChildMetadataType childType, @Nullable String folderName, @NotNull String name,
                                                          @Nullable VirtualFile file, boolean server, boolean subscribed, boolean parentSubscribed,
                                                          @NotNull List<BuildOptionsCheckboxTreeNode> children) {
        // subscribedByParent is false when the member is subscribed itself, so at most one of the
        // two flags drives the status.
        boolean subscribedByParent = parentSubscribed && !subscribed;
        BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(file != null, server, subscribed, subscribedByParent, false);
        // In context scope a member counts as selected when its file or its type, folder and name
        // match the context.
        boolean contextuallySelected = BuildScope.CONTEXT == buildScope
                && (helper.isContextuallySelected(module, file) || helper.isContextuallySelected(module, file, describe, folderName, name));
        // A member is hidden when the view toggles exclude its status, .forceignore matches it, or
        // the context scope did not select it.
        if (!helper.isIncluded(nodeStatus) || helper.isIgnored(module, describe, file, folderName, name)
                || BuildScope.CONTEXT == buildScope && !contextuallySelected) {
            if (children.isEmpty()) return null;
            // Example: a member hidden by .forceignore that still has a shown field is kept; if it
            // is not subscribed, directly or by its parent, it gets the included-by-child status,
            // otherwise its subscribed status stays.
            if (!subscribed && !subscribedByParent) nodeStatus = BuildOptionsCheckboxTreeNode.NodeStatus.valueOf(file != null, server, false, false, true);
        }
        Project project = module.getProject();
        BuildOptionsCheckboxTreeNode node = childType != null
                ? new BuildOptionsCheckboxTreeNode(project, describe, file, childType, name, nodeStatus)
                : new BuildOptionsCheckboxTreeNode(project, describe, file, name, nodeStatus);
        // A deploy cannot send what only the org has; retrieve and delete cannot act on what exists only locally
        boolean unavailable = BuildOperation.DEPLOY == buildOperation ? nodeStatus.isServerOnly() : nodeStatus.isLocalOnly();
        // A member starts checked only in a scoped module, when the operation can act on it, when
        // it is subscribed directly or by its parent, and when it is not kept only for its
        // children.
        boolean checked = scoped && !unavailable && (subscribed || subscribedByParent) && !nodeStatus.isIncludedByChild();
        // Context and custom scopes further narrow the check to the context match or the user's
        // saved custom selection.
        if (BuildScope.CONTEXT == buildScope) {
            checked &= contextuallySelected;
        } else if (BuildScope.CUSTOM == buildScope) {
            checked &= childType != null
                    ? helper.isCustomSelection(module, childType, name, file)
                    : helper.isCustomSelection(module, describe, folderName, name, file);
        }
        node.setChecked(checked);
        // Members the operation cannot act on are never toggleable, and outside the custom scope
        // none are.
        node.setEnabled(BuildScope.CUSTOM == buildScope && !unavailable);
        // Children are attached after the node's own state is set, so a child's state does not
        // depend on its parent node's.
        for (BuildOptionsCheckboxTreeNode child : children) node.add(child);
        return node;
    }


    protected void installSpeedSearch() {
        // Speed search matches on the node name; any other node yields null and is not matched.
        new TreeSpeedSearch(this, (TreePath path) -> {
            Object lastPathComponent = path.getLastPathComponent();
            if (lastPathComponent instanceof BuildOptionsCheckboxTreeNode) {
                return ((BuildOptionsCheckboxTreeNode) lastPathComponent).getName();
            } else {
                return null;
            }
        }, true);
    }

    @Override
    protected void onNodeStateChanged(CheckedTreeNode node) {
        // The selection is read at toggle time; the check state is read later inside the deferred
        // task.
        TreePath[] selectionPaths = this.getSelectionPaths();
        if(!ArrayUtil.isEmpty(selectionPaths)) {
            ApplicationManager.getApplication().invokeLater(() -> {
                List<BuildOptionsCheckboxTreeNode> toRefresh = new LinkedList<BuildOptionsCheckboxTreeNode>();
                for(TreePath ancestorPath : selectionPaths) {
                    Object eachComp = ancestorPath.getLastPathComponent();
                    if(eachComp instanceof BuildOptionsCheckboxTreeNode) {
                        BuildOptionsCheckboxTreeNode eachTreeNode = (BuildOptionsCheckboxTreeNode)eachComp;
                        BuildOptionsCheckboxTreeNode.NodeType nodeType = eachTreeNode.getNodeType();
                        // Only member and child-member nodes can be recorded as explicit
                        // selections.
                        if (BuildOptionsCheckboxTreeNode.NodeType.METADATA_OBJECT == nodeType
                                || BuildOptionsCheckboxTreeNode.NodeType.CHILD_METADATA_OBJECT == nodeType) {
                            // this could have been explicitly selected or deselected:
                            BuildOptionsCheckboxTreeNode.NodeStatus nodeStatus = eachTreeNode.getNodeStatus();
                            boolean isActuallySubscribed = null != nodeStatus && nodeStatus.isSubscribed();
                            boolean isSubscribedByParent = null != nodeStatus && nodeStatus.isSubscribedByParent();
                            // A subscribed member is never recorded. A child member subscribed by
                            // its parent is not recorded either, while a top-level member
                            // subscribed by its folder still can be.
                            if (!isActuallySubscribed && (BuildOptionsCheckboxTreeNode.NodeType.METADATA_OBJECT == nodeType || !isSubscribedByParent)) {
                                if(eachTreeNode.isChecked()) {
                                    explicitlySelectedNodes.add(eachTreeNode);
                                } else {
                                    explicitlySelectedNodes.remove(eachTreeNode);
                                }
                                // Recorded nodes are collected so their rows repaint with or
                                // without the explicit-selection note.
                                toRefresh.add(eachTreeNode);
                            }
                        }

                        // Runs for every selected node, so a recorded node stays marked only when
                        // no ancestor or descendant of it is also selected and processed later.
                        clearExplicitlySelectedAncestors(eachTreeNode);
                        clearExplicitlySelectedDescendants(eachTreeNode);
                    }
                }

                if(!toRefresh.isEmpty()) {
                    TreeModel model = this.getModel();
                    // populate always installs a DefaultTreeModel, so the repaint applies once a
                    // model has been built.
                    if(model instanceof DefaultTreeModel) {
                        for(BuildOptionsCheckboxTreeNode eachChild : toRefresh) {
                            ((DefaultTreeModel)model).nodeChanged(eachChild);
                        }
                    }
                }
            });
        }
    }

    /**
     * Walks up to the root, removing each ancestor from the recorded set.
     */
    private void clearExplicitlySelectedAncestors(@NotNull TreeNode node) {
        TreeNode parent = node.getParent();
        while(null != parent) {
            explicitlySelectedNodes.remove(parent);
            parent = parent.getParent();
        }
    }

    /**
     * Recursion is as deep as the subtree below the node.
     */
    private void clearExplicitlySelectedDescendants(@NotNull TreeNode node) {
        int childCount = node.getChildCount();
        for(int childIndex = 0; childIndex < childCount; childIndex++) {
            TreeNode child = node.getChildAt(childIndex);
            explicitlySelectedNodes.remove(child);
            clearExplicitlySelectedDescendants(child);
        }
    }

    /**
     * A null node is never explicitly selected.
     */
    public boolean isExplicitlySelected(@Nullable TreeNode node) {
        return null != node && this.explicitlySelectedNodes.contains(node);
    }
}
