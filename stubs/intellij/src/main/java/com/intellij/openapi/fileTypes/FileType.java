// Stand-in for the IntelliJ Platform: a kind of file.
package com.intellij.openapi.fileTypes;

import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

public interface FileType {
    FileType[] EMPTY_ARRAY = new FileType[0];

    String getName();

    String getDescription();

    String getDefaultExtension();

    Icon getIcon();

    default boolean isBinary() { return false; }

    default boolean isReadOnly() { return false; }

    default String getDisplayName() { return getName(); }

    default String getCharset(VirtualFile file, byte[] content) { return null; }
}
