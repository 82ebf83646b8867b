/*
 * PSI node for the read-only annotation. It sends Apex visitors to visitReadOnlyAnnotation and
 * exposes the READONLY keyword token that the annotation contains.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexReadOnlyAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexReadOnlyAnnotationImpl extends ASTWrapperPsiElement implements ApexReadOnlyAnnotation {

    public ApexReadOnlyAnnotationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitReadOnlyAnnotation(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public PsiElement getReadonly() {
        // The lookup searches direct child nodes for the READONLY token type. The NotNull contract
        // relies on the parsed annotation always holding that token.
        return findNotNullChildByType(ApexTypes.READONLY);
    }

}
