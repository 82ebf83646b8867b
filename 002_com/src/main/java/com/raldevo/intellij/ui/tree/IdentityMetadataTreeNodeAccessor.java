/*
 * Node accessor for trees whose nodes already are the metadata files: getMetadataFile returns its
 * argument unchanged, and outside this class instances come only from create.
 */
package com.raldevo.intellij.ui.tree;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IdentityMetadataTreeNodeAccessor extends MetadataTreeNodeAccessor<VirtualFile> {

	public static MetadataTreeNodeAccessor<VirtualFile> create(@NotNull Project project) {
		return new IdentityMetadataTreeNodeAccessor(project);
	}

	private IdentityMetadataTreeNodeAccessor(@NotNull Project project) {
		super(project);
	}

	@Nullable
	@Override
	public VirtualFile getMetadataFile(@NotNull VirtualFile metadataFile) {
		return metadataFile;
	}

}
