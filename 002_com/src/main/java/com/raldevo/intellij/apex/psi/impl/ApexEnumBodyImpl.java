/*
 * PSI wrapper for the body of an enum declaration, created from AST nodes, which sends Apex
 * visitors to their enum-body callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexEnumBody;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexEnumBodyImpl extends ASTWrapperPsiElement implements ApexEnumBody {

    public ApexEnumBodyImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitEnumBody(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public List<ApexEnumConstant> getEnumConstantList() {
        // Collects the direct enum-constant children in source order; an empty body yields an
        // empty list rather than null.
        List<ApexEnumConstant> result =  PsiTreeUtil.getChildrenOfTypeAsList(this, ApexEnumConstant.class);
        return result;
    }
}
