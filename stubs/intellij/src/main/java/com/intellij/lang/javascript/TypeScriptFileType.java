// Stand-in for the IntelliJ Platform: the TypeScript file type (of the JavaScript plugin, not present here).
package com.intellij.lang.javascript;

import com.intellij.openapi.fileTypes.FileType;

import javax.swing.Icon;

public final class TypeScriptFileType implements FileType {
    public static final TypeScriptFileType INSTANCE = new TypeScriptFileType();

    private TypeScriptFileType() {}

    @Override public String getName() { return "TypeScript"; }
    @Override public String getDescription() { return "TypeScript"; }
    @Override public String getDefaultExtension() { return "ts"; }
    @Override public Icon getIcon() { return null; }
}
