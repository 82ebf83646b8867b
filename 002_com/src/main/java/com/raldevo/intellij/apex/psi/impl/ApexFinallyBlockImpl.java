/*
 * Wraps an Apex finally block and exposes its single code block child. Apex visitors are
 * dispatched to visitFinallyBlock, and any other visitor goes to the base element's accept.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexFinallyBlock;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexFinallyBlockImpl extends ASTWrapperPsiElement implements ApexFinallyBlock {

    public ApexFinallyBlockImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitFinallyBlock(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexCodeBlock getCodeBlock() {
        // The code block is required, so a missing child is handed to notNullChild rather than
        // returned as null.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class));
    }

}
