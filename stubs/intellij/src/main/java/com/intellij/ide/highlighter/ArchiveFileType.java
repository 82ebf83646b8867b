// Stand-in for the IntelliJ Platform: the file type of zip/jar archives.
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

import javax.swing.Icon;

public class ArchiveFileType implements FileType {
    public static final ArchiveFileType INSTANCE = new ArchiveFileType();

    @Override public String getName() { return "ARCHIVE"; }
    @Override public String getDescription() { return "Archive"; }
    @Override public String getDefaultExtension() { return "zip"; }
    /**
     * Null here; IntelliJ returns the archive icon.
     */
    @Override public Icon getIcon() { return null; }
    @Override public boolean isBinary() { return true; }
}
