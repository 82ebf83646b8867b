/*
 * Smart-enter fixer for an Apex enum declaration that builds on the generic type-declaration fixer
 * bound to ApexEnumDeclaration. It narrows the base class's acceptance so positions inside an enum
 * constant, or on a comma, are left to other fixers.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

class ApexEnumDeclarationFixer extends AbstractApexTypeDeclarationFixer<ApexEnumDeclaration> {

    ApexEnumDeclarationFixer() {
        super(ApexEnumDeclaration.class);
    }

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        // All three conditions must hold. Being inside any enum constant, even at the caret token
        // itself, or sitting on a comma token disqualifies this fixer.
        return super.supports(editor, declaration, currentElement)
                && IcPsiUtil.getParentOfType(currentElement, ApexEnumConstant.class, false) == null
                && IcPsiUtil.getElementType(currentElement) != ApexTypes.COMMA;
    }
}
