// Stand-in for the IntelliJ Platform: looks up file types by name, extension and file.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

public abstract class FileTypeRegistry {
    public static FileTypeRegistry getInstance() { return FileTypeManager.getInstance(); }

    public abstract FileType[] getRegisteredFileTypes();

    public abstract FileType getFileTypeByExtension(String extension);

    public abstract FileType getFileTypeByFileName(String fileName);

    /**
     * Only the name decides here; the platform also asks FileTypeOverrider and FileTypeDetector
     * extensions.
     */
    public FileType getFileTypeByFile(VirtualFile file) { return getFileTypeByFileName(file.getName()); }

    public boolean isFileOfType(VirtualFile file, FileType type) { return getFileTypeByFile(file) == type; }

    public interface FileTypeDetector {
        FileType detect(VirtualFile file, com.intellij.openapi.util.io.ByteSequence firstBytes, CharSequence firstCharsIfText);

        default int getDesiredContentPrefixLength() { return 0; }

        int getVersion();
    }
}
