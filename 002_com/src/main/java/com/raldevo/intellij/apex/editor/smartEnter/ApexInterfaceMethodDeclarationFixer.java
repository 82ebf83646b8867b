/*
 * Smart-enter completion for Apex interface method declarations, which have no body. It never
 * offers or requires a block and reports no child block, so only a terminator gets completed. When
 * the terminator follows a bare method name, empty parentheses are added in front of it.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInterfaceMethodDeclarationFixer extends AbstractApexDeclarationSmartEnterFixer {

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return declaration instanceof ApexInterfaceMethodDeclaration;
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return false;
    }

    @Nullable
    @Override
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return null;
    }

    @NotNull
    @Override
    protected String getTerminatorText(@NotNull PsiElement insertAfterElement) {
        String text = super.getTerminatorText(insertAfterElement);
        // For "void run" with the insertion point after the name, the text becomes "()" plus the
        // base terminator, which completes the missing parameter list.
        if (insertAfterElement instanceof ApexNameIdentifier) {
            text = "()" + text;
        }
        return text;
    }
}
