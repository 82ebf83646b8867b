/*
 * Builds a Swing tree model that mirrors the folder layout of the given metadata files.
 * createTreeModel picks a root directory, which is the files' common ancestor, or the project
 * source root when that lies strictly above it, or the project base directory as a fallback. It
 * then records each directory's children by walking up from every file. buildTreeNodes turns that
 * map into nodes recursively, starting at the chosen root.
 */
package com.raldevo.intellij.ui.tree;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public class FolderHierarchyMetadataTreeViewSupport extends AbstractMetadataTreeViewSupport<VirtualFile> {
  public FolderHierarchyMetadataTreeViewSupport(@NotNull final Project project,
                                                @NotNull final Collection<VirtualFile> metadataFiles,
                                                @NotNull final MetadataTreeNodeAccessor<VirtualFile> metadataTreeNodeAccessor) {
    super(project, metadataFiles, metadataTreeNodeAccessor);
  }

  @Override
  @NotNull
  public TreeModel createTreeModel() {
    // Sorting a copy by path leaves the shared collection untouched and inserts each directory's
    // children in path order.
    List<VirtualFile> sortedFiles = new ArrayList<VirtualFile>(metadataTreeNodes);

    Collections.sort(sortedFiles, metadataTreeNodePathComparator);

    VirtualFile commonAncestor = VfsUtil.getCommonAncestor(sortedFiles);

    VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, commonAncestor);
    // The third argument makes the check strict, so the source root replaces the ancestor only
    // when it sits above it, widening the tree to start at the source root.
    if (sourceRoot != null && VfsUtil.isAncestor(sourceRoot, commonAncestor, true)) {
      commonAncestor = sourceRoot;
    }

    // A null or non-directory ancestor cannot serve as a folder root, so the project base
    // directory is used instead.
    if (commonAncestor == null || !commonAncestor.isDirectory()) {
      commonAncestor = project.getBaseDir();
    }

    MultiMap<VirtualFile, VirtualFile> filesByParentDirectory = new LinkedSetBasedMultiMap<VirtualFile, VirtualFile>();

    for (VirtualFile virtualFile : sortedFiles) {
      VirtualFile lastChild = virtualFile;

      VirtualFile currentParentDirectory = virtualFile.getParent();
      // The walk stops at the root's parent, so the root itself is recorded as a parent. For root
      // /p/src and file /p/src/classes/A.cls it puts (classes, A.cls), then (src, classes), then
      // stops at /p. A file outside the root is walked until getParent returns null.
      while (currentParentDirectory != null && !Comparing.equal(currentParentDirectory, commonAncestor.getParent())) {
        // A directory is put once for every file beneath it, so the map must collapse repeated
        // children or the same folder would appear several times.
        filesByParentDirectory.putValue(currentParentDirectory, lastChild);

        lastChild = currentParentDirectory;

        currentParentDirectory = currentParentDirectory.getParent();
      }
    }

    final DefaultMutableTreeNode rootTreeNode = buildTreeNodes(commonAncestor, filesByParentDirectory);

    return new DefaultTreeModel(rootTreeNode);
  }

  /**
   * Recurses depth first; files and directories with no recorded children get no entries and end
   * as leaves.
   */
  @NotNull
  private static DefaultMutableTreeNode buildTreeNodes(@NotNull final VirtualFile parentDirectory,
                                                       @NotNull final MultiMap<VirtualFile, VirtualFile> filesByParentDirectory) {
    final DefaultMutableTreeNode currentTreeNode = new DefaultMutableTreeNode(parentDirectory);

    final Collection<VirtualFile> children = filesByParentDirectory.get(parentDirectory);
    for (final VirtualFile child : children) {
      currentTreeNode.add(buildTreeNodes(child, filesByParentDirectory));
    }

    return currentTreeNode;
  }
}
