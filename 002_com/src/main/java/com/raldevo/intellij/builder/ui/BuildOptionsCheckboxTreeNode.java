/*
 * Models one node of a checkbox tree built from a project, its modules, folders, metadata types
 * and objects, and child metadata types and objects, with each constructor fixing the node's name,
 * icon, kind and the metadata it carries. A node's identity is the slash-joined names on its path
 * from the root, so equals, hashCode and removeDuplicates depend on where the node currently sits
 * in the tree. Call removeDuplicates only after the tree is assembled, so that sibling nodes with
 * the same name can be collapsed level by level. NodeStatus packs local presence, server presence
 * and subscription state into one value; valueOf builds it from flags and the predicates read it
 * back.
 */
package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.builder.ChildMetadataType;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.BundleUtil;
import com.intellij.icons.AllIcons.FileTypes;
import com.intellij.icons.AllIcons.Nodes;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.ui.CheckedTreeNode;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.sforce.soap.metadata.CustomField;
import com.sforce.soap.metadata.DescribeMetadataObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class BuildOptionsCheckboxTreeNode extends CheckedTreeNode {
    private static final Logger LOG = Logger.getInstance(BuildOptionsCheckboxTreeNode.class);

    /**
     * Fallback returned by guessIcon when no rule below yields an icon.
     */
    private static final Icon DEFAULT_ICON = FileTypes.Xml;
    private final String name;
    private final Icon icon;
    private final NodeType nodeType;
    /**
     * Set by every constructor except the project, module and plain directory ones, which leave it
     * null.
     */
    @Nullable
    private DescribeMetadataObject metadataDescribe;
    /**
     * Only the two child-metadata constructors assign this; every other node keeps null.
     */
    @Nullable
    private ChildMetadataType childMetadataType;
    /**
     * Assigned only by the object constructors, and even there it may be null when no matching
     * file was passed in.
     */
    @Nullable
    private VirtualFile virtualFile;
    /**
     * Assigned only by the object constructors; every other node type keeps null.
     */
    @Nullable
    private NodeStatus nodeStatus;

    /**
     * Each constructor hands a different user object to CheckedTreeNode; getModule depends on the
     * Module one given here.
     */
    BuildOptionsCheckboxTreeNode(@NotNull Project project
    ) {
        super(project);
        name = project.getName();
        icon = Nodes.Project;
        nodeType = NodeType.PROJECT;
    }

    BuildOptionsCheckboxTreeNode(@NotNull Module module
    ) {
        super(module);
        name = module.getName();
        icon = Nodes.Module;
        nodeType = NodeType.MODULE;
    }

    BuildOptionsCheckboxTreeNode(@NotNull final String directoryName) {
        super(directoryName);
        name = directoryName;
        icon = Nodes.Folder;
        nodeType = NodeType.COMPOSITE_METADATA_TYPE_FOLDER;
    }

    /**
     * For METADATA_TYPE the label is the describe's XML name, while any other kind passed in is
     * labelled with its directory name instead.
     */
    BuildOptionsCheckboxTreeNode(
            @NotNull DescribeMetadataObject metadataDescribe,
            @NotNull NodeType nodeType) {
        super(metadataDescribe);
        name = (nodeType == NodeType.METADATA_TYPE) ? metadataDescribe.getXmlName() : metadataDescribe.getDirectoryName();
        icon = Nodes.Folder;
        this.nodeType = nodeType;
        this.metadataDescribe = metadataDescribe;
    }

    /**
     * The user object is the sub-directory name rather than the describe, but the describe is
     * still stored for later lookups.
     */
    BuildOptionsCheckboxTreeNode(
            @NotNull DescribeMetadataObject metadataDescribe,
            @NotNull String subDirName
    ) {
        super(subDirName);
        this.name = subDirName;
        icon = Nodes.Folder;
        nodeType = NodeType.METADATA_FOLDER;
        this.metadataDescribe = metadataDescribe;
    }

    BuildOptionsCheckboxTreeNode(
            @NotNull Project project,
            @NotNull DescribeMetadataObject metadataDescribe,
            @Nullable VirtualFile virtualFile,
            @NotNull String metadataName,
            @NotNull NodeStatus nodeStatus) {
        super(metadataName);
        this.name = metadataName;
        icon = guessIcon(project, metadataDescribe, virtualFile, childMetadataType, metadataName);
        nodeType = NodeType.METADATA_OBJECT;
        this.metadataDescribe = metadataDescribe;
        this.virtualFile = virtualFile;
        this.nodeStatus = nodeStatus;
    }

    BuildOptionsCheckboxTreeNode(
            @NotNull DescribeMetadataObject metadataDescribe,
            @NotNull ChildMetadataType childMetadataType
    ) {
        super(childMetadataType);
        name = childMetadataType.getName();
        icon = Nodes.Folder;
        nodeType = NodeType.CHILD_METADATA_TYPE;
        this.metadataDescribe = metadataDescribe;
        this.childMetadataType = childMetadataType;
    }

    /**
     * Unlike the object constructor above, this one assigns nothing derived from childMetadataType
     * before guessIcon, passing the parameter itself, so the child-type rule in guessIcon can
     * apply.
     */
    BuildOptionsCheckboxTreeNode(
            @NotNull Project project,
            @NotNull DescribeMetadataObject metadataDescribe,
            @Nullable VirtualFile virtualFile,
            @NotNull ChildMetadataType childMetadataType,
            @NotNull String childName,
            @NotNull NodeStatus nodeStatus) {
        super(childName);
        this.name = childName;
        icon = guessIcon(project, metadataDescribe, virtualFile, childMetadataType, childName);
        nodeType = NodeType.CHILD_METADATA_OBJECT;
        this.metadataDescribe = metadataDescribe;
        this.childMetadataType = childMetadataType;
        this.virtualFile = virtualFile;
        this.nodeStatus = nodeStatus;
    }

    /**
     * Picks an icon in strict order and stops at the first hit: child type name, then the backing
     * file, then the describe suffix or the name's extension, then DEFAULT_ICON. For example, a
     * CustomField child gets the field icon, any other named child type gets the XML icon, and an
     * object with an empty suffix named "Foo.cls" is looked up by the extension "cls".
     */
    @NotNull
    private static Icon guessIcon(@NotNull Project project,
                                  @NotNull DescribeMetadataObject metadataDescribe,
                                  @Nullable VirtualFile virtualFile,
                                  @Nullable ChildMetadataType childMetadataType,
                                  @NotNull String metadataName) {
        Icon icon = null;

        if (childMetadataType != null) {
            String parentName = childMetadataType.getName();
            if (StringUtil.isNotEmpty(parentName)) {
                if (CustomField.class.getSimpleName().equals(parentName)) {
                    icon = SobjectFileType.FIELD_ICON;
                } else {
                    icon = FileTypes.Xml;
                }
            }
        }

        // File-based rules run only when no child-type icon was chosen; bundle directories are
        // checked before the sobject type and the PSI lookup.
        if (icon == null && virtualFile != null) {
            if (BundleUtil.isBundleDirectory(project, virtualFile)) {
                icon = BundleUtil.BUNDLE_DIRECTORY_ICON;
            } else if (SobjectFileType.isInstance(project, virtualFile)) {
                icon = SobjectFileType.INSTANCE.getIcon();
            } else {
                // PSI must be read under a read action, so the lookup is wrapped in runReadAction;
                // a null PSI file leaves icon null for the suffix rule.
                PsiFile psiFile = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(virtualFile));
                if (psiFile != null) {
                    FileType fileType = psiFile.getFileType();
                    if (fileType != null) {
                        icon = fileType.getIcon();
                    }
                }
            }
        }

        if (icon == null) {
            // The describe's suffix takes precedence; the metadata name's extension is used only
            // when that suffix is empty.
            String fileSuffix = metadataDescribe.getSuffix();
            if (StringUtil.isEmpty(fileSuffix)) {
                fileSuffix = FileUtilRt.getExtension(metadataName);
            }
            if (StringUtil.isNotEmpty(fileSuffix)) {
                // The "resource" suffix is matched case-insensitively and bypasses the registry
                // lookup.
                if ("resource".equalsIgnoreCase(fileSuffix)) {
                    icon = FileTypes.Any_type;
                } else {
                    FileTypeRegistry instance = FileTypeRegistry.getInstance();
                    FileType fileType = instance.getFileTypeByExtension(fileSuffix);
                    if (fileType != null) {
                        icon = fileType.getIcon();
                    }
                }
            }
        }
        return icon != null ? icon : DEFAULT_ICON;
    }

    /**
     * Returns the user object only when it is a Module, as set by the module constructor; other
     * nodes give null.
     */
    @Nullable
    public Module getModule() {
        Object userObject = getUserObject();
        return userObject instanceof Module ? (Module) userObject : null;
    }

    /**
     * Joins the names along getPath() from the root, so a project "P", module "M" and folder
     * "classes" give "P/M/classes". Any path node of another class contributes an empty segment,
     * and moving the node under another parent changes the id.
     */
    @NotNull
    private String getId() {
        return StringUtil.join(getPath(), node -> (node instanceof BuildOptionsCheckboxTreeNode ? ((BuildOptionsCheckboxTreeNode) node).getName() : ""), "/");
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public Icon getIcon() {
        return icon;
    }

    @NotNull
    public NodeType getNodeType() {
        return nodeType;
    }

    @Nullable
    public DescribeMetadataObject getMetadataDescribe() {
        return metadataDescribe;
    }

    @Nullable
    public ChildMetadataType getChildMetadataType() {
        return childMetadataType;
    }

    @Nullable
    public VirtualFile getVirtualFile() {
        return virtualFile;
    }

    @Nullable
    public NodeStatus getNodeStatus() {
        return nodeStatus;
    }

    /**
     * Collapses sibling nodes that share an id, leaving one per id, then repeats the same pass on
     * each remaining child. Because siblings share a parent path, two children are duplicates
     * exactly when their names match, e.g. two "Account" children of the same folder.
     */
    public void removeDuplicates() {
        // Groups every child by id before anything is removed, so the removals below cannot
        // disturb this scan.
        MultiMap<String, BuildOptionsCheckboxTreeNode> childMap = MultiMap.create();
        for (int i = 0; i < getChildCount(); i++) {
            TreeNode child = getChildAt(i);
            if (child instanceof BuildOptionsCheckboxTreeNode) {
                BuildOptionsCheckboxTreeNode checkboxTreeNode = (BuildOptionsCheckboxTreeNode) child;
                childMap.putValue(checkboxTreeNode.getId(), checkboxTreeNode);
            }
        }
        for (Map.Entry<String, Collection<BuildOptionsCheckboxTreeNode>> entry : childMap.entrySet()) {
            Collection<BuildOptionsCheckboxTreeNode> collection = entry.getValue();
            // A group of one is unique and left alone; larger groups are logged with their file
            // paths, or "<unknown>" when a node has no file, before all but one are removed.
            if (collection.size() > 1) {
                List<BuildOptionsCheckboxTreeNode> existingNodes = new ArrayList<>(collection);
                BuildOptionsCheckboxTreeNode lastItem = ContainerUtil.getLastItem(existingNodes);
                LOG.warn("Found multiple child nodes for path '" + lastItem.getId() + "': { "+ StringUtil.join(existingNodes, node -> {
                    VirtualFile virtualFile = node.getVirtualFile();
                    return virtualFile != null ? virtualFile.getPath() : "<unknown>";
                }, ", ") + " }");
                for (BuildOptionsCheckboxTreeNode checkboxTreeNode : existingNodes.subList(1, existingNodes.size())) {
                    remove(checkboxTreeNode);
                }
            }
        }
        // Recursing after the removals means only surviving children are visited, and each is
        // visited on the updated child list.
        for (int i = 0; i < getChildCount(); i++) {
            TreeNode child = getChildAt(i);
            if (child instanceof BuildOptionsCheckboxTreeNode) {
                ((BuildOptionsCheckboxTreeNode) child).removeDuplicates();
            }
        }
    }

    /**
     * Two nodes are equal when their path ids match, regardless of node type, icon or metadata;
     * getClass() keeps subclasses apart.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BuildOptionsCheckboxTreeNode that = (BuildOptionsCheckboxTreeNode) o;

        return new EqualsBuilder()
                .append(getId(), that.getId())
                .isEquals();
    }

    /**
     * Hashes the same id that equals compares, keeping the two consistent, though both change if
     * the node is re-parented.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(getId())
                .toHashCode();
    }

    @Override
    public String toString() {
        return getName();
    }

    enum NodeType {
        PROJECT,
        MODULE,
        COMPOSITE_METADATA_TYPE_FOLDER,
        SIMPLE_METADATA_TYPE_FOLDER,
        METADATA_TYPE,
        METADATA_FOLDER,
        METADATA_OBJECT,
        CHILD_METADATA_TYPE,
        CHILD_METADATA_OBJECT;
    }

    /**
     * Each constant combines one location group (local only, server only, or both) with one
     * subscription state (subscribed, subscribed by parent, included by child, not subscribed).
     */
    enum NodeStatus {

        LOCAL_ONLY_SUBSCRIBED,
        LOCAL_ONLY_SUBSCRIBED_BY_PARENT,
        LOCAL_ONLY_INCLUDED_BY_CHILD,
        LOCAL_ONLY_NOT_SUBSCRIBED,
        SERVER_ONLY_SUBSCRIBED,
        SERVER_ONLY_SUBSCRIBED_BY_PARENT,
        SERVER_ONLY_INCLUDED_BY_CHILD,
        SERVER_ONLY_NOT_SUBSCRIBED,
        LOCAL_SERVER_SUBSCRIBED,
        LOCAL_SERVER_SUBSCRIBED_BY_PARENT,
        LOCAL_SERVER_INCLUDED_BY_CHILD,
        LOCAL_SERVER_NOT_SUBSCRIBED;

        /**
         * With both extra flags false, this yields only a SUBSCRIBED or NOT_SUBSCRIBED status, or
         * throws when neither local nor server is set.
         */
        @NotNull
        static NodeStatus valueOf(boolean isLocal,
                                  boolean isServer,
                                  boolean isSubscribed) {
            return valueOf(isLocal, isServer, isSubscribed, false, false);
        }

        /**
         * Direct subscription wins over the parent and child flags, so (false, true, true, true,
         * true) gives SERVER_ONLY_SUBSCRIBED. Otherwise at most one of subscribedByParent and
         * includedByChild may be set: (true, false, false, true, false) gives
         * LOCAL_ONLY_SUBSCRIBED_BY_PARENT. Having both of them set, or having neither local nor
         * server set, throws IllegalArgumentException.
         */
        @NotNull
        static NodeStatus valueOf(boolean isLocal,
                                  boolean isServer,
                                  boolean isSubscribed,
                                  boolean isSubscribedByParent,
                                  boolean isIncludedByChild) {
            NodeStatus status;
            if (isLocal && !isServer && isSubscribed) {
                status = LOCAL_ONLY_SUBSCRIBED;
            } else if (isLocal && !isServer && !isSubscribed && isSubscribedByParent && !isIncludedByChild) {
                status = LOCAL_ONLY_SUBSCRIBED_BY_PARENT;
            } else if (isLocal && !isServer && !isSubscribed && !isSubscribedByParent && isIncludedByChild) {
                status = LOCAL_ONLY_INCLUDED_BY_CHILD;
            } else if (isLocal && !isServer && !isSubscribed && !isSubscribedByParent && !isIncludedByChild) {
                status = LOCAL_ONLY_NOT_SUBSCRIBED;
            } else if (!isLocal && isServer && isSubscribed) {
                status = SERVER_ONLY_SUBSCRIBED;
            } else if (!isLocal && isServer && !isSubscribed && isSubscribedByParent && !isIncludedByChild) {
                status = SERVER_ONLY_SUBSCRIBED_BY_PARENT;
            } else if (!isLocal && isServer && !isSubscribed && !isSubscribedByParent && isIncludedByChild) {
                status = SERVER_ONLY_INCLUDED_BY_CHILD;
            } else if (!isLocal && isServer && !isSubscribed && !isSubscribedByParent && !isIncludedByChild) {
                status = SERVER_ONLY_NOT_SUBSCRIBED;
            } else if (isLocal && isServer && isSubscribed) {
                status = LOCAL_SERVER_SUBSCRIBED;
            } else if (isLocal && isServer && !isSubscribed && isSubscribedByParent && !isIncludedByChild) {
                status = LOCAL_SERVER_SUBSCRIBED_BY_PARENT;
            } else if (isLocal && isServer && !isSubscribed && !isSubscribedByParent && isIncludedByChild) {
                status = LOCAL_SERVER_INCLUDED_BY_CHILD;
            } else if (isLocal && isServer && !isSubscribed && !isSubscribedByParent && !isIncludedByChild) {
                status = LOCAL_SERVER_NOT_SUBSCRIBED;
            } else {
                throw new IllegalArgumentException("Invalid combination local = " + isLocal + ", server = " + isServer + ", subscribed = " + isSubscribed + ", subscribedByParent = " + isSubscribedByParent + ", includedByChild = " + isIncludedByChild + ".");
            }
            return status;
        }

        /**
         * The three location predicates partition the constants, so each status answers true to
         * exactly one of isLocalOnly, isServerOnly and isLocalServer.
         */
        boolean isLocalOnly() {
            return this.equals(LOCAL_ONLY_SUBSCRIBED) ||
                    this.equals(LOCAL_ONLY_SUBSCRIBED_BY_PARENT) ||
                    this.equals(LOCAL_ONLY_INCLUDED_BY_CHILD) ||
                    this.equals(LOCAL_ONLY_NOT_SUBSCRIBED);
        }

        boolean isServerOnly() {
            return this.equals(SERVER_ONLY_SUBSCRIBED) ||
                    this.equals(SERVER_ONLY_SUBSCRIBED_BY_PARENT) ||
                    this.equals(SERVER_ONLY_INCLUDED_BY_CHILD) ||
                    this.equals(SERVER_ONLY_NOT_SUBSCRIBED);
        }

        boolean isLocalServer() {
            return this.equals(LOCAL_SERVER_SUBSCRIBED) ||
                    this.equals(LOCAL_SERVER_SUBSCRIBED_BY_PARENT) ||
                    this.equals(LOCAL_SERVER_INCLUDED_BY_CHILD) ||
                    this.equals(LOCAL_SERVER_NOT_SUBSCRIBED);
        }

        /**
         * True only for direct subscription; statuses inherited from a parent or pulled in by a
         * child answer false here and true in their own predicates.
         */
        boolean isSubscribed() {
            return this.equals(LOCAL_ONLY_SUBSCRIBED) ||
                    this.equals(LOCAL_SERVER_SUBSCRIBED) ||
                    this.equals(SERVER_ONLY_SUBSCRIBED);
        }

        boolean isSubscribedByParent() {
            return this.equals(LOCAL_ONLY_SUBSCRIBED_BY_PARENT) ||
                    this.equals(LOCAL_SERVER_SUBSCRIBED_BY_PARENT) ||
                    this.equals(SERVER_ONLY_SUBSCRIBED_BY_PARENT);
        }

        boolean isIncludedByChild() {
            return this.equals(LOCAL_ONLY_INCLUDED_BY_CHILD) ||
                    this.equals(SERVER_ONLY_INCLUDED_BY_CHILD) ||
                    this.equals(LOCAL_SERVER_INCLUDED_BY_CHILD);
        }

        /**
         * Together with the three predicates above, this splits the twelve statuses into four
         * groups of three, one per subscription state.
         */
        boolean isNotSubscribed() {
            return this.equals(LOCAL_ONLY_NOT_SUBSCRIBED) ||
                    this.equals(LOCAL_SERVER_NOT_SUBSCRIBED) ||
                    this.equals(SERVER_ONLY_NOT_SUBSCRIBED);
        }

    }
}
