// Stand-in for the IntelliJ Platform: which regions the editor folds by default.
package com.intellij.codeInsight.folding;

public class CodeFoldingSettings {
    private static final CodeFoldingSettings INSTANCE = new CodeFoldingSettings();
    public boolean COLLAPSE_FILE_HEADER = true;
    public boolean COLLAPSE_METHODS;

    public static CodeFoldingSettings getInstance() { return INSTANCE; }
}
