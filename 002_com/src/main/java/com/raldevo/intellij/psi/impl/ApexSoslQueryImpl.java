/*
 * Root PSI node of a SOSL query, giving typed access to its clauses by scanning only the direct
 * children of the wrapped AST node. The FIND clause is required, while IN, RETURNING, LIMIT and
 * OFFSET are single optional clauses. The UPDATE and WITH clause kinds are each returned as a
 * list, since more than one child of a kind can be found. Visitors enter through accept, which
 * sends Apex visitors to visitSoslQuery.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslFindClause;
import com.raldevo.intellij.psi.ApexSoslInClause;
import com.raldevo.intellij.psi.ApexSoslLimitClause;
import com.raldevo.intellij.psi.ApexSoslOffsetClause;
import com.raldevo.intellij.psi.ApexSoslQuery;
import com.raldevo.intellij.psi.ApexSoslReturningClause;
import com.raldevo.intellij.psi.ApexSoslUpdateClause;
import com.raldevo.intellij.psi.ApexSoslWithDataCategoryClause;
import com.raldevo.intellij.psi.ApexSoslWithDivisionClause;
import com.raldevo.intellij.psi.ApexSoslWithHighlightClause;
import com.raldevo.intellij.psi.ApexSoslWithNetworkClause;
import com.raldevo.intellij.psi.ApexSoslWithSnippetClause;
import com.raldevo.intellij.psi.ApexSoslWithSpellCorrectionClause;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslQueryImpl extends ASTWrapperPsiElement implements ApexSoslQuery {

    public ApexSoslQueryImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSoslQuery(this);
    }

    /**
     * Visitors that are not ApexVisitor fall back to the superclass, so generic platform visitors
     * still see this node as a plain element.
     */
    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    @Override
    public ApexSoslFindClause getSoslFindClause() {
        // notNullChild reports a query whose FIND clause is absent instead of letting the non-null
        // contract pass silently, and only the first direct FIND child is returned.
        ApexSoslFindClause ApexSoslFindClause = notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoslFindClause.class));
        return ApexSoslFindClause;
    }

    @Nullable
    @Override
    public ApexSoslInClause getSoslInClause() {
        // getChildOfType searches direct children only, so a clause nested inside another clause
        // is not found here, and null means the clause is absent.
        return PsiTreeUtil.getChildOfType(this, ApexSoslInClause.class);
    }

    @Nullable
    @Override
    public ApexSoslLimitClause getSoslLimitClause() {
        // If two LIMIT children were present, only the first in source order would be returned.
        return PsiTreeUtil.getChildOfType(this, ApexSoslLimitClause.class);
    }

    @Nullable
    @Override
    public ApexSoslOffsetClause getSoslOffsetClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslOffsetClause.class);
    }

    @Nullable
    @Override
    public ApexSoslReturningClause getSoslReturningClause() {
        // Null here means there is no RETURNING clause, so callers must check before they descend
        // into its object types.
        return PsiTreeUtil.getChildOfType(this, ApexSoslReturningClause.class);
    }

    @NotNull
    @Override
    public List<ApexSoslUpdateClause> getSoslUpdateClauseList() {
        // Returns every direct UPDATE clause child in source order, or an empty list rather than
        // null when there is none.
        List<ApexSoslUpdateClause> ApexSoslUpdateClauses = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslUpdateClause.class);
        return ApexSoslUpdateClauses;
    }

    @NotNull
    @Override
    public List<ApexSoslWithDataCategoryClause> getSoslWithDataCategoryClauseList() {
        // Each WITH DATA CATEGORY child becomes its own entry, so a query with two such clauses
        // yields a list of size two.
        List<ApexSoslWithDataCategoryClause> ApexSoslWithDataCategoryClauses = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithDataCategoryClause.class);
        return ApexSoslWithDataCategoryClauses;
    }

    @NotNull
    @Override
    public List<ApexSoslWithDivisionClause> getSoslWithDivisionClauseList() {
        List<ApexSoslWithDivisionClause> ApexSoslWithDivisionClauses = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithDivisionClause.class);
        return ApexSoslWithDivisionClauses;
    }

    @NotNull
    @Override
    public List<ApexSoslWithHighlightClause> getSoslWithHighlightClauseList() {
        List<ApexSoslWithHighlightClause> ApexSoslWithHighlightClauses = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithHighlightClause.class);
        return ApexSoslWithHighlightClauses;
    }

    @NotNull
    @Override
    public List<ApexSoslWithNetworkClause> getSoslWithNetworkClauseList() {
        List<ApexSoslWithNetworkClause> ApexSoslWithNetworkClauses = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithNetworkClause.class);
        return ApexSoslWithNetworkClauses;
    }

    @NotNull
    @Override
    public List<ApexSoslWithSnippetClause> getSoslWithSnippetClauseList() {
        List<ApexSoslWithSnippetClause> ApexSoslWithSnippetClauses = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithSnippetClause.class);
        return ApexSoslWithSnippetClauses;
    }

    @NotNull
    @Override
    public List<ApexSoslWithSpellCorrectionClause> getSoslWithSpellCorrectionClauseList() {
        List<ApexSoslWithSpellCorrectionClause> ApexSoslWithSpellCorrectionClauses = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslWithSpellCorrectionClause.class);
        return ApexSoslWithSpellCorrectionClauses;
    }
}
