/*
 * Wraps a parsed SOQL FOR clause; its only typed accessor returns the FOR keyword token. Apex
 * visitors are dispatched to visitSoqlForClause, and other visitors get the base element handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlForClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlForClauseImpl extends ASTWrapperPsiElement implements ApexSoqlForClause {

    public ApexSoqlForClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlForClause(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // The instanceof check picks the typed callback, so Apex visitors never reach the generic
        // path.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public @NotNull PsiElement getFor() {
        // Only direct children are searched, and notNullChild reports an error when the FOR token
        // is absent.
        PsiElement element = notNullChild(findChildByType(ApexTypes.FOR));
        return element;
    }

}
