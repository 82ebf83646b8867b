/*
 * Wraps the parameter list of a record visibility context clause and exposes three kinds of
 * parameter child as separate lists. Each list keeps source order and holds only direct children
 * of that one type.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam;
import com.raldevo.intellij.apex.psi.ApexSoqlWithRecordVisibilityContextParams;
import com.raldevo.intellij.apex.psi.ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam;
import com.raldevo.intellij.apex.psi.ApexSoqlWithRecordVisibilityContextSupportsDomainsParam;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlWithRecordVisibilityContextParamsImpl extends ASTWrapperPsiElement implements ApexSoqlWithRecordVisibilityContextParams {

    public ApexSoqlWithRecordVisibilityContextParamsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlWithRecordVisibilityContextParams(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // An ApexVisitor gets the parameter-list callback; other visitors use the inherited
        // default handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam> getSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamList() {
        // Returns a list, not a single element, so a repeated parameter shows up as several
        // entries; none gives an empty list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam.class);
    }

    @Override
    @NotNull
    public List<ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam> getSoqlWithRecordVisibilityContextSupportsDelegatesParamList() {
        // Collects only delegate-support parameters, so parameters of the other two kinds are
        // never mixed into this list.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam.class);
    }

    @Override
    @NotNull
    public List<ApexSoqlWithRecordVisibilityContextSupportsDomainsParam> getSoqlWithRecordVisibilityContextSupportsDomainsParamList() {
        // Collects domain-support parameters the same way; an empty result means that option was
        // not written in the clause.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithRecordVisibilityContextSupportsDomainsParam.class);
    }

}
