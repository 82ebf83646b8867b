package com.raldevo.intellij.aura.fileType;

import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.FileTypeOverrider;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overrides the file type of {@code *.app} files using {@link AuraApplicationFileTypeDetector}.
 */
public class AuraApplicationFileTypeOverrider implements FileTypeOverrider
{
    /**
     * Returns the file type for {@code virtualFile}, or null if none.
     *
     * @param virtualFile the {@link VirtualFile} whose file type should be detected.
     */
    @Override
    @Nullable
    public FileType getOverriddenFileType(@NotNull final VirtualFile virtualFile)
    {
        // This delegates to the detector so overriding and detection always agree. A null result
        // means no override.
        return AuraApplicationFileTypeDetector.getFileType(virtualFile);
    }
}
