/*
 * Gives typed access to the parts of one parsed SOSL query by searching the direct children of its
 * syntax-tree node on every call, keeping no cached state. The find clause is required and read
 * through notNullChild. The in, limit, offset and returning clauses are optional single children,
 * and the update and WITH clauses come back as lists in source order. Visitors reach the query
 * through the two accept overloads, which send Apex visitors to their query-specific callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslFindClause;
import com.raldevo.intellij.apex.psi.ApexSoslInClause;
import com.raldevo.intellij.apex.psi.ApexSoslLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoslOffsetClause;
import com.raldevo.intellij.apex.psi.ApexSoslQuery;
import com.raldevo.intellij.apex.psi.ApexSoslReturningClause;
import com.raldevo.intellij.apex.psi.ApexSoslUpdateClause;
import com.raldevo.intellij.apex.psi.ApexSoslWithDataCategoryClause;
import com.raldevo.intellij.apex.psi.ApexSoslWithDivisionClause;
import com.raldevo.intellij.apex.psi.ApexSoslWithHighlightClause;
import com.raldevo.intellij.apex.psi.ApexSoslWithNetworkClause;
import com.raldevo.intellij.apex.psi.ApexSoslWithPricebookIdClause;
import com.raldevo.intellij.apex.psi.ApexSoslWithSnippetClause;
import com.raldevo.intellij.apex.psi.ApexSoslWithSpellCorrectionClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslQueryImpl extends ASTWrapperPsiElement implements ApexSoslQuery {

    /**
     * The superclass holds the node, and each getter below reads its children afresh, so results
     * match the tree as it stands at the moment of the call.
     */
    public ApexSoslQueryImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoslQuery(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // An ApexVisitor gets visitSoslQuery, while any other visitor falls back to the generic
        // element dispatch, so plain platform visitors can still walk this node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexSoslFindClause getSoslFindClause() {
        // getChildOfType checks only direct children and returns the first match. If the tree has
        // no find clause, as after a parse error, notNullChild throws instead of returning null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoslFindClause.class));
    }

    @Override
    @Nullable
    public ApexSoslInClause getSoslInClause() {
        // Returns null when the query has no IN clause. Only a direct child counts, so a clause
        // nested deeper is not found.
        return PsiTreeUtil.getChildOfType(this, ApexSoslInClause.class);
    }

    @Override
    @Nullable
    public ApexSoslLimitClause getSoslLimitClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslLimitClause.class);
    }

    @Override
    @Nullable
    public ApexSoslOffsetClause getSoslOffsetClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslOffsetClause.class);
    }

    @Override
    @Nullable
    public ApexSoslReturningClause getSoslReturningClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslReturningClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoslUpdateClause> getSoslUpdateClauseList() {
        // Returns each direct update clause in source order, or an empty list when there are none,
        // so callers need no null check. For example, a query with two update clauses yields a
        // list of size two.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslUpdateClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoslWithDataCategoryClause> getSoslWithDataCategoryClauseList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithDataCategoryClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoslWithDivisionClause> getSoslWithDivisionClauseList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithDivisionClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoslWithHighlightClause> getSoslWithHighlightClauseList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithHighlightClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoslWithNetworkClause> getSoslWithNetworkClauseList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithNetworkClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoslWithPricebookIdClause> getSoslWithPricebookIdClauseList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithPricebookIdClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoslWithSnippetClause> getSoslWithSnippetClauseList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithSnippetClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoslWithSpellCorrectionClause> getSoslWithSpellCorrectionClauseList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithSpellCorrectionClause.class);
    }

}
