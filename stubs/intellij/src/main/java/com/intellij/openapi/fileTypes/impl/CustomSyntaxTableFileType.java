// Stand-in for the IntelliJ Platform: a file type highlighted from a syntax table.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.fileTypes.FileType;

public interface CustomSyntaxTableFileType extends FileType {
    SyntaxTable getSyntaxTable();
}
