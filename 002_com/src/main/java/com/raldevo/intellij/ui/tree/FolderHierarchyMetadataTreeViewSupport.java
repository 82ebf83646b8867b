/*
 * Lays metadata files out as a directory tree. The root is the files' common ancestor, moved up to
 * the project source root when that root lies above it, or the project base directory as a last
 * resort. Each file's parent chain up to that root goes into a parent-to-children map, and a
 * recursive walk turns the map into nested tree nodes whose user objects are VirtualFiles.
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
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import org.jetbrains.annotations.NotNull;

public class FolderHierarchyMetadataTreeViewSupport extends AbstractMetadataTreeViewSupport<VirtualFile> {

	public FolderHierarchyMetadataTreeViewSupport(
			@NotNull Project project,
			@NotNull Collection<VirtualFile> metadataFiles,
			@NotNull MetadataTreeNodeAccessor<VirtualFile> metadataTreeNodeAccessor) {
		super(project, metadataFiles, metadataTreeNodeAccessor);
	}

	@Override
	@NotNull
	public TreeModel createTreeModel() {
		List<VirtualFile> sortedMetadataFiles = new ArrayList<>(metadataTreeNodes);
		sortedMetadataFiles.sort(metadataTreeNodePathComparator);

		// Example: /p/src/classes/A.cls and /p/src/triggers/T.trigger give /p/src; if the source
		// root is /p, the check below moves the root up to /p.
		VirtualFile rootDirectory = VfsUtil.getCommonAncestor(sortedMetadataFiles);
		VirtualFile sourceRootDirectory = ApexPsiUtil.getSourceRoot(project, rootDirectory);

		// Prefer the source root folder, if any, over more narrowly scoped common ancestor.
		if ((sourceRootDirectory != null) && VfsUtil.isAncestor(sourceRootDirectory, rootDirectory, true)) {
			rootDirectory = sourceRootDirectory;
		}

		// Last resort, just use the base directory.
		if ((rootDirectory == null) || !rootDirectory.isDirectory()) {
			rootDirectory = project.getBaseDir();
		}

		MultiMap<VirtualFile, VirtualFile> filesByParentDirectory = new LinkedSetBasedMultiMap<>();
		for (VirtualFile metadataFile : sortedMetadataFiles) {
			VirtualFile childFile = metadataFile;
			VirtualFile parentFile = childFile.getParent();

			// Stops once the parent is the root's own parent, so the root itself becomes a key.
			// For /p/src/classes/A.cls under root /p/src, A.cls goes under classes and classes
			// goes under src. A directory shared by several files is put under its parent once for
			// each file beneath it.
			while ((parentFile != null) && !Comparing.equal(parentFile, rootDirectory.getParent())) {
				filesByParentDirectory.putValue(parentFile, childFile);

				childFile = parentFile;
				parentFile = childFile.getParent();
			}
		}

		DefaultMutableTreeNode rootNode = buildTreeNodes(rootDirectory, filesByParentDirectory);

		DefaultTreeModel sourcesTreeModel = new DefaultTreeModel(rootNode);

		return sourcesTreeModel;
	}

	@NotNull
	private static DefaultMutableTreeNode buildTreeNodes(
			@NotNull VirtualFile parentDirectory,
			@NotNull MultiMap<VirtualFile, VirtualFile> filesByParentDirectory) {
		// Files and directories with no entry in the map become leaves.
		DefaultMutableTreeNode parentNode = new DefaultMutableTreeNode(parentDirectory);

		Collection<VirtualFile> childFiles = filesByParentDirectory.get(parentDirectory);
		for (VirtualFile childFile : childFiles) {
			DefaultMutableTreeNode childNode = buildTreeNodes(childFile, filesByParentDirectory);
			parentNode.add(childNode);
		}

		return parentNode;
	}

}
