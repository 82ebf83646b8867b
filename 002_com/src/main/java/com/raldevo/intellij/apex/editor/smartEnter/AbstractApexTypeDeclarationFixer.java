/*
 * A generic declaration fixer for one kind of Apex type declaration, chosen by the class passed to
 * the constructor. It always requires a block and never accepts a non-block form. The body element
 * is returned as the child block only when the declaration has a name. The nearest preceding parse
 * error must also end no later than the point where that name starts.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class AbstractApexTypeDeclarationFixer<T extends ApexTypeDeclaration> extends AbstractApexDeclarationSmartEnterFixer {

    /**
     * Holds the declaration type this fixer handles; supports checks each declaration's runtime
     * class against it.
     */
    private final Class<T> declarationClass;

    protected AbstractApexTypeDeclarationFixer(@NotNull Class<T> declarationClass) {
        this.declarationClass = declarationClass;
    }

    @Override
    protected boolean supports(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        // isAssignableFrom also accepts subclasses of the configured type, not only an exact class
        // match.
        return declarationClass.isAssignableFrom(declaration.getClass());
    }

    @Override
    protected boolean canBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return false;
    }

    @Override
    protected boolean mustBeBlock(@NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        return true;
    }

    @Nullable
    @Override
    protected PsiElement getChildBlock(@NotNull Editor editor, @NotNull ApexDeclaration declaration, @NotNull PsiElement currentElement) {
        if (declaration instanceof ApexTypeDeclaration) {
            ApexTypeDeclaration typeDeclaration = (ApexTypeDeclaration) declaration;
            PsiElement bodyElement = typeDeclaration.getBodyElement();
            if (bodyElement != null) {
                ApexNameIdentifier nameIdentifier = typeDeclaration.getNameIdentifier();
                if (nameIdentifier != null) {
                    PsiErrorElement errorElement = PsiTreeUtil.getPrevSiblingOfType(bodyElement, PsiErrorElement.class);
                    // An error that ends at or before the name, for example one ending at offset
                    // 10 when the name starts at 12, is treated as unrelated. An error that ends
                    // past the name's start means the header is broken, so null is returned.
                    if (errorElement == null || errorElement.getTextRange().getEndOffset() <= nameIdentifier.getTextRange().getStartOffset()) {
                        return bodyElement;
                    }
                }
            }
        }
        return null;
    }
}
