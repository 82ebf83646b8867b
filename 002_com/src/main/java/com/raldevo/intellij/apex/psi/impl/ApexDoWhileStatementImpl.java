/*
 * PSI element for a do-while statement, built on the shared statement base class. Its accessors
 * find direct children either by PSI class or by token type. Those children are the body
 * statement, the required DO keyword, the while clause and a code block. Visitors are dispatched
 * the same way as for the other Apex elements.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexDoWhileStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.ApexWhileClause;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDoWhileStatementImpl extends ApexStatementImpl implements ApexDoWhileStatement {
    public ApexDoWhileStatementImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitDoWhileStatement(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Nullable
    public ApexStatement getStatement() {
        // Only direct children are searched, so the do-while statement itself, though also a
        // statement, is never returned here.
        return PsiTreeUtil.getChildOfType(this, ApexStatement.class);
    }

    @NotNull
    public PsiElement getDo() {
        // The DO keyword is a leaf token, so it is found by element type rather than by PSI class.
        // notNullChild backs the @NotNull contract.
        return notNullChild(findChildByType(ApexTypes.DO));
    }

    @Nullable
    public ApexWhileClause getWhileClause() {
        return PsiTreeUtil.getChildOfType(this, ApexWhileClause.class);
    }

    @Nullable
    @Override
    public ApexCodeBlock getCodeBlock() {
        // Returns the first direct code block child, or null; the annotation marks it as
        // implementing a declared accessor.
        return PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class);
    }
}
