/*
 * PSI element that wraps the init part of an enhanced for loop and gives typed access to the one
 * variable declaration inside it. Visitor dispatch matches the other Apex elements.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexEnhancedForInit;
import com.raldevo.intellij.apex.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexEnhancedForInitImpl extends ASTWrapperPsiElement implements ApexEnhancedForInit {
    public ApexEnhancedForInitImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitEnhancedForInit(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @NotNull
    public ApexEnhancedForVariableDeclaration getEnhancedForVariableDeclaration() {
        // Only a direct child counts, and its presence is required by the @NotNull contract.
        return notNullChild(PsiTreeUtil.getChildOfType(this, ApexEnhancedForVariableDeclaration.class));
    }

}
