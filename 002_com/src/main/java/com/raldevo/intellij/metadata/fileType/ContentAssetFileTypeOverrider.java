package com.raldevo.intellij.metadata.fileType;

import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileTypeOverrider;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class is responsible for overriding the file type of Content Asset
 * files with the file type detected for their pathOnClient extension.
 */
public class ContentAssetFileTypeOverrider extends AbstractRaldeVoFileTypeOverrider {

    /**
     * The override applies only to files ending in ".asset"; getOverriddenFileType returns null
     * when pathOnClient yields no file type.
     */
    public ContentAssetFileTypeOverrider() {
        super(ContentAssetFileTypeDetector::isInstance);
    }

    @Nullable
    @Override
    public FileType getOverriddenFileType(@NotNull VirtualFile virtualFile) {
        return ContentAssetFileTypeDetector.getFileType(virtualFile);
    }
}
