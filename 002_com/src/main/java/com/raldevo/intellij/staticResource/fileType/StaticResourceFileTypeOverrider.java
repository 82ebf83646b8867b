/*
 * Overrides the editor file type of static resource files with the one derived from their declared
 * content type, using the detector both to select files and to compute the type.
 */
package com.raldevo.intellij.staticResource.fileType;

import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileTypeOverrider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overrides the file type of static resource files based on their declared content type.
 */
public class StaticResourceFileTypeOverrider extends AbstractRaldeVoFileTypeOverrider {

    public StaticResourceFileTypeOverrider() {
        // isInstance limits overriding to files that match the detector's rules.
        super(StaticResourceFileTypeDetector::isInstance);
    }

    @Nullable
    @Override
    public FileType getOverriddenFileType(@NotNull VirtualFile virtualFile) {
        // Yields null for files without the resource extension, including files recognised only by
        // their directory.
        return StaticResourceFileTypeDetector.getFileType(virtualFile);
    }
}
