/*
 * Overrides the type of files accepted by DocumentFileTypeDetector.isInstance with the type that
 * getFileType computes. getFileType returns null unless the extension is "document", even for
 * files that isInstance accepted by their folder location.
 */
package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileTypeOverrider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DocumentFileTypeOverrider extends AbstractRaldeVoFileTypeOverrider {
    public DocumentFileTypeOverrider() {
        super(DocumentFileTypeDetector::isInstance);
    }

    @Nullable
    @Override
    public FileType getOverriddenFileType(@NotNull VirtualFile virtualFile) {
        return DocumentFileTypeDetector.getFileType(virtualFile);
    }
}
