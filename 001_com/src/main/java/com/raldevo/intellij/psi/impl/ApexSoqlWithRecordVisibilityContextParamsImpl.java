/*
 * Wraps a parsed AST node as the PSI element for a record-visibility-context parameter group.
 * Visitors are routed to a dedicated Apex callback. Its three kinds of parameter children are
 * exposed as lists that are rebuilt from the direct children on every call, so nothing is cached
 * and the lists always match the current tree.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam;
import com.raldevo.intellij.psi.ApexSoqlWithRecordVisibilityContextParams;
import com.raldevo.intellij.psi.ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam;
import com.raldevo.intellij.psi.ApexSoqlWithRecordVisibilityContextSupportsDomainsParam;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlWithRecordVisibilityContextParamsImpl extends ASTWrapperPsiElement implements ApexSoqlWithRecordVisibilityContextParams {

    public ApexSoqlWithRecordVisibilityContextParamsImpl(@NotNull final ASTNode node) {
        super(node);
    }

    /**
     * Typed half of the double dispatch, so ApexVisitor callbacks receive this element as its
     * concrete type.
     */
    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSoqlWithRecordVisibilityContextParams(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Only Apex visitors get the specific callback; any other visitor falls back to the
        // generic PsiElement handling of the superclass.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam> getSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamList() {
        // Collects direct children of this type in document order. Nested descendants are not
        // searched, and the result is an empty list rather than null when none exist.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam.class);
    }

    @Override
    @NotNull
    public List<ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam> getSoqlWithRecordVisibilityContextSupportsDelegatesParamList() {
        // This is the same direct-child scan. A parameter written more than once appears once per
        // occurrence, since repeats are not rejected here.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam.class);
    }

    @Override
    @NotNull
    public List<ApexSoqlWithRecordVisibilityContextSupportsDomainsParam> getSoqlWithRecordVisibilityContextSupportsDomainsParamList() {
        // This is the same direct-child scan for the domains parameter and is independent of the
        // other two lists.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithRecordVisibilityContextSupportsDomainsParam.class);
    }

}
