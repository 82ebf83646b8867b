/*
 * Maps a parent and child element to the child's indent.
 */
package com.raldevo.intellij.apex.editor.formatter;

import com.intellij.formatting.Indent;
import com.intellij.psi.PsiElement;

public interface ApexIndentRule {
    Indent getIndent(PsiElement parent, PsiElement child);
}
