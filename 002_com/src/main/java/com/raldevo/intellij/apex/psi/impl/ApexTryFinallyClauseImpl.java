/*
 * Wraps the AST node of a try statement's finally clause, exposing the finally keyword token and
 * the optional finally block, with the usual Apex visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexFinallyBlock;
import com.raldevo.intellij.apex.psi.ApexTryFinallyClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTryFinallyClauseImpl extends ASTWrapperPsiElement implements ApexTryFinallyClause {
    public ApexTryFinallyClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitTryFinallyClause(this);
    }

    /**
     * Apex visitors get visitTryFinallyClause, and other visitors take the generic path.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexFinallyBlock getFinallyBlock() {
        // Returns null when the clause has no finally block child, for example while the code is
        // still being typed.
        return (ApexFinallyBlock) PsiTreeUtil.getChildOfType(this, ApexFinallyBlock.class);
    }

    @NotNull
    @Override
    public PsiElement getFinally() {
        // The FINALLY keyword token is required, and notNullChild enforces the @NotNull contract,
        // unlike the nullable block above.
        PsiElement finallyElement = notNullChild(findChildByType(ApexTypes.FINALLY));
        return finallyElement;
    }
}
