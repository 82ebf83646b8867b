/*
 * Wraps the delegate-support option of a record visibility context clause. It exposes the required
 * keyword token and an optional boolean literal child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithRecordVisibilityContextSupportsDelegatesParamImpl extends ASTWrapperPsiElement implements ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam {

    public ApexSoqlWithRecordVisibilityContextSupportsDelegatesParamImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlWithRecordVisibilityContextSupportsDelegatesParam(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // ApexVisitor instances reach the delegate-specific callback; any other visitor gets the
        // default handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexBooleanLiteral getBooleanLiteral() {
        // Returns the first direct boolean literal child, or null if the node holds none, so
        // callers must handle a missing value.
        return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
    }

    @Override
    @NotNull
    public PsiElement getSupportsdelegates() {
        // The keyword token is required; notNullChild backs the non-null return of the interface
        // method.
        return notNullChild(findChildByType(ApexTypes.SUPPORTSDELEGATES));
    }

}
