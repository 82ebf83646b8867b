/*
 * Builds a tree that mirrors the folder hierarchy of a set of files. It picks a base directory and
 * records every parent-to-child link on the way from each file up to that base. It then expands
 * those links recursively from the base into tree nodes, so only folders that lead to a stored
 * file appear.
 */
package com.raldevo.intellij.common.ui.tree;

import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public class FolderHierarchyMetadataTreeViewSupport extends AbstractMetadataTreeViewSupport<VirtualFile> {

    public FolderHierarchyMetadataTreeViewSupport(@NotNull Project project, @NotNull Collection<VirtualFile> metadataFiles, @NotNull MetadataTreeNodeAccessor<VirtualFile> metadataTreeNodeAccessor) {
        super(project, metadataFiles, metadataTreeNodeAccessor);
    }

    @NotNull
    @Override
    public TreeModel createTreeModel() {
        final List<VirtualFile> metadataFilesList = new ArrayList<>(this.metadataTreeNodes);
        metadataFilesList.sort(this.metadataTreeNodePathComparator);
        // The base starts as the files' common ancestor. It is widened to the source root when
        // that root lies strictly above it, and replaced by the project base directory when it is
        // null or not a directory.
        VirtualFile parentDirectory = VfsUtil.getCommonAncestor(metadataFilesList);
        final VirtualFile sourceRoot = IcFileUtil.getSourceRoot(this.project, parentDirectory);
        if (sourceRoot != null && VfsUtil.isAncestor(sourceRoot, parentDirectory, true)) {
            parentDirectory = sourceRoot;
        }
        if (parentDirectory == null || !parentDirectory.isDirectory()) {
            parentDirectory = IcProjectUtil.getBaseDir(project);
        }
        // A linked-set MultiMap records each parent-child link once, in the order first reached
        // from the path-sorted files.
        MultiMap<VirtualFile, VirtualFile> filesByParentDirectory = MultiMap.createLinkedSet();
        for (VirtualFile file : metadataFilesList) {
            VirtualFile parent = file.getParent();
            // Climbing stops at the base directory's parent, so the base is the topmost key.
            // Example: base /src and file /src/a/b.txt record /src -> /src/a and /src/a ->
            // /src/a/b.txt. Links recorded for files outside the base are never reached from it,
            // so those files do not appear.
            while (parent != null && !Comparing.equal(parent, parentDirectory.getParent())) {
                filesByParentDirectory.putValue(parent, file);
                file = parent;
                parent = file.getParent();
            }
        }
        final DefaultMutableTreeNode root = buildTreeNodes(parentDirectory, filesByParentDirectory);
        return new DefaultTreeModel(root);
    }

    /**
     * Creates a node for the directory and recurses into each recorded child; an entry with no
     * recorded children becomes a leaf.
     */
    @NotNull
    private static DefaultMutableTreeNode buildTreeNodes(@NotNull VirtualFile parentDirectory, @NotNull MultiMap<VirtualFile, VirtualFile> filesByParentDirectory) {
        final DefaultMutableTreeNode node = new DefaultMutableTreeNode(parentDirectory);
        for (VirtualFile file : filesByParentDirectory.get(parentDirectory)) {
            node.add(buildTreeNodes(file, filesByParentDirectory));
        }
        return node;
    }

}
