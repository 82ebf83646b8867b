/*
 * Exposes the RETURNING part of a SOSL query: the keyword token, which must be present, plus the
 * optional object-types and to-label children, all looked up among the direct children when
 * called.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslObjectTypes;
import com.raldevo.intellij.apex.psi.ApexSoslReturningClause;
import com.raldevo.intellij.apex.psi.ApexSoslToLabel;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslReturningClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningClause {

    public ApexSoslReturningClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoslReturningClause(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors receive visitSoslReturningClause, and other visitors take the generic
        // path.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSoslObjectTypes getSoslObjectTypes() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslObjectTypes.class);
    }

    @Override
    @Nullable
    public ApexSoslToLabel getSoslToLabel() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslToLabel.class);
    }

    @Override
    @NotNull
    public PsiElement getReturning() {
        // findChildByType returns the first direct child whose node type is the RETURNING token.
        // notNullChild throws if the keyword is absent, for instance in a malformed tree.
        return notNullChild(findChildByType(ApexTypes.RETURNING));
    }

}
