/*
 * PSI node for a System.runAs statement, which adds visitor dispatch and child accessors to the
 * reference resolution inherited from ApexSystemRunAsStatementMixin, and that resolution reads
 * these accessors.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSystemRunAsStatementImpl extends ApexSystemRunAsStatementMixin implements ApexSystemRunAsStatement {

    public ApexSystemRunAsStatementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSystemRunAsStatement(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors go to visitSystemRunAsStatement, while other visitors get the default PSI
        // handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexCodeBlock getCodeBlock() {
        // Returns the first direct child that is a code block, or null when the statement has
        // none.
        return PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class);
    }

    @Override
    @Nullable
    public ApexSystemRunAsArguments getSystemRunAsArguments() {
        // Uses the same lookup for the argument list, so the result can be null, and the mixin
        // passes it on to its assignability check.
        return PsiTreeUtil.getChildOfType(this, ApexSystemRunAsArguments.class);
    }

    @Override
    @NotNull
    public PsiElement getSystemDotRunas() {
        // The combined System.runAs token is expected to be present, and notNullChild reports its
        // absence rather than this method checking for null.
        return notNullChild(findChildByType(ApexTypes.SYSTEM_DOT_RUNAS));
    }

}
