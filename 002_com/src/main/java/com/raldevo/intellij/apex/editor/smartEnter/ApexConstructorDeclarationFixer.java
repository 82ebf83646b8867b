/*
 * Smart-enter handling for Apex constructor declarations. Only constructors are accepted, a block
 * is always required, and the constructor's code block serves as the child block.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexConstructorDeclarationFixer extends AbstractApexDeclarationSmartEnterFixer {

    /**
     * Relies on the implicit super() call, which registers ApexDeclaration as the element class
     * this fixer handles.
     */
    public ApexConstructorDeclarationFixer() {
    }

    @Override
    protected boolean supports(@NotNull Editor editor,
                               @NotNull ApexDeclaration declaration,
                               @NotNull PsiElement currentElement) {
        return declaration instanceof ApexConstructorDeclaration;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return true;
    }

    @Override
    @Nullable
    protected PsiElement getChildBlock(@NotNull Editor editor,
                                       @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        if (declaration instanceof ApexConstructorDeclaration) {
            // getCodeBlock's result is returned as is, so a constructor without a parsed body
            // yields null.
            return ((ApexConstructorDeclaration) declaration).getCodeBlock();
        }
        return null;
    }
}
