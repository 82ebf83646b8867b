/*
 * PSI node for the onInstall parameter of an isTest annotation. It exposes the mandatory ONINSTALL
 * token and an optional boolean value, both read from its direct children, and sends Apex visitors
 * to visitIsTestAnnotationOnInstallParam.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotationOnInstallParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIsTestAnnotationOnInstallParamImpl extends ASTWrapperPsiElement implements ApexIsTestAnnotationOnInstallParam {

    public ApexIsTestAnnotationOnInstallParamImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitIsTestAnnotationOnInstallParam(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors go to the inherited accept, so generic tree walkers still see this
        // node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexBooleanLiteral getBooleanLiteral() {
        // Null when no boolean literal child exists; only direct children are checked.
        return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
    }

    @Override
    @NotNull
    public PsiElement getOninstall() {
        // A missing keyword token makes notNullChild fail rather than hand back null.
        return notNullChild(findChildByType(ApexTypes.ONINSTALL));
    }

}
