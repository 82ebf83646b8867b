/*
 * PSI node for the search text of a SOSL query, given either as a string literal or as a bind
 * expression. Each getter returns that child or null, so callers check both getters to see which
 * form was written.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlBindExpr;
import com.raldevo.intellij.psi.ApexSoslSearchQuery;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslSearchQueryImpl extends ASTWrapperPsiElement implements ApexSoslSearchQuery {

    public ApexSoslSearchQueryImpl(ASTNode node) {
        super(node);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // ApexVisitor instances get the query-specific callback, and other visitors use the base
        // class.
        if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoslSearchQuery(this);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoqlBindExpr getSoqlBindExpr() {
        return findChildByClass(ApexSoqlBindExpr.class);
    }

    @Override
    @Nullable
    public PsiElement getStringLiteral() {
        // Only direct children are searched, so a string nested inside a bind expression is not
        // returned here.
        return findChildByType(ApexTypes.STRING_LITERAL);
    }
}
