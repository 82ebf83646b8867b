/*
 * Wraps the AST node of a try block and exposes the code block it contains, with the usual Apex
 * visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexTryBlock;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexTryBlockImpl extends ASTWrapperPsiElement implements ApexTryBlock {
    public ApexTryBlockImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitTryBlock(this);
    }

    /**
     * Apex visitors get visitTryBlock, and other visitors take the generic path.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public ApexCodeBlock getCodeBlock() {
        // The code block is a required child, and it is routed through notNullChild to uphold the
        // @NotNull contract of this getter.
        ApexCodeBlock codeBlock = notNullChild(PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class));
        return codeBlock;
    }
}
