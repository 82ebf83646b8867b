/*
 * Represents one parsed SOQL query as a PSI element and hands out its clauses as typed children.
 * The SELECT clause is treated as mandatory and goes through notNullChild. WITH clauses may repeat
 * and come back as a list. Every other clause is optional and is null when not written. Each
 * lookup searches only direct children, so clauses inside a nested subquery deeper in the tree are
 * not returned here.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlAllRowsClause;
import com.raldevo.intellij.apex.psi.ApexSoqlForClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlGroupByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlHavingClause;
import com.raldevo.intellij.apex.psi.ApexSoqlLimitClause;
import com.raldevo.intellij.apex.psi.ApexSoqlOffsetClause;
import com.raldevo.intellij.apex.psi.ApexSoqlOrderByClause;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectClause;
import com.raldevo.intellij.apex.psi.ApexSoqlUpdateClause;
import com.raldevo.intellij.apex.psi.ApexSoqlUsingScopeClause;
import com.raldevo.intellij.apex.psi.ApexSoqlWhereClause;
import com.raldevo.intellij.apex.psi.ApexSoqlWithClause;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlQueryImpl extends ASTWrapperPsiElement implements ApexSoqlQuery {

    public ApexSoqlQueryImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlQuery(this);
    }

    /**
     * Double dispatch: an ApexVisitor gets visitSoqlQuery, and any other visitor gets the generic
     * handling inherited from ASTWrapperPsiElement.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlAllRowsClause getSoqlAllRowsClause() {
        // Each optional getter returns the first direct child of the requested clause type, or
        // null. If the tree held a second clause of the same type, it would be ignored.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlAllRowsClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlForClause getSoqlForClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlForClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlFromClause getSoqlFromClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlFromClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlGroupByClause getSoqlGroupByClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlGroupByClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlHavingClause getSoqlHavingClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlHavingClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlLimitClause getSoqlLimitClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlLimitClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlOffsetClause getSoqlOffsetClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlOffsetClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlOrderByClause getSoqlOrderByClause() {
        // For SELECT Id FROM Account ORDER BY Name LIMIT 10, with each clause built as a direct
        // child, this getter and getSoqlLimitClause return elements. getSoqlWhereClause,
        // getSoqlOffsetClause and getSoqlGroupByClause return null.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlOrderByClause.class);
    }

    @Override
    @NotNull
    public ApexSoqlSelectClause getSoqlSelectClause() {
        // Callers may dereference this result directly. A query node without a SELECT clause child
        // makes notNullChild fail instead of yielding null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlSelectClause.class));
    }

    @Override
    @Nullable
    public ApexSoqlUpdateClause getSoqlUpdateClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlUpdateClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlUsingScopeClause getSoqlUsingScopeClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlUsingScopeClause.class);
    }

    @Override
    @Nullable
    public ApexSoqlWhereClause getSoqlWhereClause() {
        return PsiTreeUtil.getChildOfType(this, ApexSoqlWhereClause.class);
    }

    @Override
    @NotNull
    public List<ApexSoqlWithClause> getSoqlWithClauseList() {
        // Unlike the other clauses, WITH clauses are gathered as a list in source order, which is
        // empty when the query has none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlWithClause.class);
    }

}
