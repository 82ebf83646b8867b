/*
 * PSI node for a suppress-warnings annotation. It pairs a required SUPPRESSWARNINGS keyword token
 * with an optional parameter node, and both are located among the direct children. accept sends
 * Apex visitors to visitSuppressWarningsAnnotation and other visitors to the inherited path.
 * Reading the warning text goes through getSuppressWarningsAnnotationFormalParameters and then
 * that node's getStringLiteral.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotationFormalParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSuppressWarningsAnnotationImpl extends ASTWrapperPsiElement implements ApexSuppressWarningsAnnotation {
    public ApexSuppressWarningsAnnotationImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSuppressWarningsAnnotation(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    public @Nullable
    ApexSuppressWarningsAnnotationFormalParameters getSuppressWarningsAnnotationFormalParameters() {
        // The parameter node is optional: null means the annotation was written without a
        // parameter list.
        return PsiTreeUtil.getChildOfType(this, ApexSuppressWarningsAnnotationFormalParameters.class);
    }

    @Override
    public
    @NotNull
    PsiElement getSuppresswarnings() {
        // The keyword token is required. notNullChild flags a missing token rather than returning
        // null, so callers may rely on the non-null contract.
        PsiElement found = notNullChild(findChildByType(ApexTypes.SUPPRESSWARNINGS));
        return found;
    }
}
