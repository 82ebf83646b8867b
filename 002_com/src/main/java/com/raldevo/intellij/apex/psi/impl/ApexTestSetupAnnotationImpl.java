/*
 * PSI node for the TestSetup annotation, which offers visitor dispatch and access to its keyword
 * token.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexTestSetupAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexTestSetupAnnotationImpl extends ASTWrapperPsiElement implements ApexTestSetupAnnotation {

    public ApexTestSetupAnnotationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitTestSetupAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors reach visitTestSetupAnnotation, while other visitors get the default
        // element handling from ASTWrapperPsiElement.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public PsiElement getTestsetup() {
        // Finds the TESTSETUP token among the direct children, and notNullChild reports it if
        // missing, since callers rely on the NotNull contract.
        return notNullChild(findChildByType(ApexTypes.TESTSETUP));
    }

}
