// Stand-in for the IntelliJ Platform: the Java source file type (Java plugin, not present here).
package com.intellij.ide.highlighter;

import com.intellij.openapi.fileTypes.FileType;

import javax.swing.Icon;

public final class JavaFileType implements FileType {
    public static final JavaFileType INSTANCE = new JavaFileType();

    private JavaFileType() {}

    @Override public String getName() { return "JAVA"; }
    @Override public String getDescription() { return "Java"; }
    @Override public String getDefaultExtension() { return "java"; }
    @Override public Icon getIcon() { return null; }
}
