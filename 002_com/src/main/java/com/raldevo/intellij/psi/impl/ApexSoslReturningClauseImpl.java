/*
 * PSI node for the RETURNING clause of a SOSL query, exposing the RETURNING keyword token and the
 * optional object-type list and label that can follow it. Lookups go only to direct children of
 * the wrapped AST node, and visitors reach it through accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslObjectTypes;
import com.raldevo.intellij.psi.ApexSoslReturningClause;
import com.raldevo.intellij.psi.ApexSoslToLabel;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslReturningClauseImpl extends ASTWrapperPsiElement implements ApexSoslReturningClause {

    public ApexSoslReturningClauseImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitSoslReturningClause(this);
    }

    public void accept(@NotNull final PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    @Override
    public ApexSoslObjectTypes getSoslObjectTypes() {
        // Null when no object-type list follows the keyword; otherwise only the first direct child
        // of that class is returned.
        return PsiTreeUtil.getChildOfType(this, ApexSoslObjectTypes.class);
    }

    @Nullable
    @Override
    public ApexSoslToLabel getSoslToLabel() {
        return PsiTreeUtil.getChildOfType(this, ApexSoslToLabel.class);
    }

    @NotNull
    @Override
    public PsiElement getReturning() {
        // The keyword is matched by token element type rather than by PSI class, and notNullChild
        // reports the tree if the token is absent.
        PsiElement psiElement = notNullChild(findChildByType(ApexTypes.RETURNING));
        return psiElement;
    }
}
