/*
 * Supplies the label and icon for each source-root VirtualFile shown in a metadata tree. The label
 * is the root's path relative to the project directory, and the icon shows whether the root is
 * excluded, a test root, a resource root or a plain folder.
 */
package com.raldevo.intellij.plugin.moduleType.validation;

import com.raldevo.intellij.common.ui.tree.MetadataTreeNodeAccessor;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.FileStatus;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.IconUtil;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RaldeVoModuleSourceRootAccessor extends MetadataTreeNodeAccessor<VirtualFile> {
	final VirtualFile projectDir;
	final List excludeRoots;

	RaldeVoModuleSourceRootAccessor(Project project, VirtualFile projectDir, List excludeRoots) {
		super(project);
		this.projectDir = projectDir;
		this.excludeRoots = excludeRoots;
	}

	@Override
	@Nullable
	public String getName(@NotNull VirtualFile sourceRoot) {
		// Uses '/' as the separator on every OS; the @Nullable return covers a root that yields no
		// relative path from projectDir.
		return VfsUtil.getRelativePath(sourceRoot, projectDir, '/');
	}

	@Nullable
	@Override
	public Icon getIcon(@NotNull VirtualFile sourceRoot) {
		// Exclusion is checked first, so an excluded root gets the ignored-colored folder even if
		// it is also a test or resource root.
		if (excludeRoots.contains(sourceRoot)) {
			return IconUtil.colorize(AllIcons.Nodes.Folder, FileStatus.IGNORED.getColor());
		}
		else if (IcProjectUtil.isTestSourceRoot(project, sourceRoot)) {
			return AllIcons.Nodes.TestSourceFolder;
		}
		else if (IcProjectUtil.isResourceRoot(sourceRoot)) {
			return AllIcons.Modules.ResourcesRoot;
		}
		else {
			return AllIcons.Nodes.Folder;
		}
	}
}
