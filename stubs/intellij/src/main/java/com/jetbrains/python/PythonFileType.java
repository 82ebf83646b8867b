// Stand-in for the IntelliJ Platform: the Python file type (Python plugin, not present here).
package com.jetbrains.python;

import com.intellij.openapi.fileTypes.FileType;

import javax.swing.Icon;

public final class PythonFileType implements FileType {
    public static final PythonFileType INSTANCE = new PythonFileType();

    private PythonFileType() {}

    @Override public String getName() { return "Python"; }
    @Override public String getDescription() { return "Python"; }
    @Override public String getDefaultExtension() { return "py"; }
    @Override public Icon getIcon() { return null; }
}
