/*
 * Represents a deprecated annotation as a PSI element. It gives Apex visitors their own callback
 * and exposes the annotation's required deprecated keyword token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexDeprecatedAnnotationImpl extends ASTWrapperPsiElement implements ApexDeprecatedAnnotation {

    public ApexDeprecatedAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDeprecatedAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors outside the Apex visitor type are passed to the ASTWrapperPsiElement
        // implementation.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * The lookup is wrapped in notNullChild because the keyword is required here. A missing
     * DEPRECATED token is flagged rather than passed back silently as an expected null.
     */
    @NotNull
    @Override
    public PsiElement getDeprecated() {
        return notNullChild(findChildByType(ApexTypes.DEPRECATED));
    }
}
