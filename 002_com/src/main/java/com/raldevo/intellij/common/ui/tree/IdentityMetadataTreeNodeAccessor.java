/*
 * Accessor for trees whose nodes are already the metadata files, so getMetadataFile returns its
 * argument unchanged. Instances come only from create, because the constructor is private.
 */
package com.raldevo.intellij.common.ui.tree;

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
