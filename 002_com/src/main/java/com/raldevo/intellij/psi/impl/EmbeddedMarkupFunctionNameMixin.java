/*
 * Function-name PSI element built over an AST node, whose name is its source text upper-cased, so
 * spellings that differ only in letter case yield the same name; it also serves as a
 * PsiNamedElement.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupFunctionName;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public abstract class EmbeddedMarkupFunctionNameMixin extends ASTWrapperPsiElement implements EmbeddedMarkupFunctionName, PsiNamedElement {
    public EmbeddedMarkupFunctionNameMixin(@NotNull ASTNode functionName) {
        super(functionName);
    }

    @Override
    public String getName() {
        // toUpperCase uses the default locale; for example, the text 'len' gives 'LEN'.
        return getText().toUpperCase();
    }

    // Renaming is not supported; the element is returned unchanged
    @Override
    public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
        return this;
    }
}
