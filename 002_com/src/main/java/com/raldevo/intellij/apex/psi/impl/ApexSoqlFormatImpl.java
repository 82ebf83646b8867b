/*
 * Wraps a parsed SOQL FORMAT node and exposes an optional left-hand-side expression together with
 * the FORMAT keyword token. The accept overloads send Apex visitors to visitSoqlFormat and every
 * other visitor to the base class.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlFormat;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFormatImpl extends ASTWrapperPsiElement implements ApexSoqlFormat {

    public ApexSoqlFormatImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlFormat(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Routing through the typed overload lets an ApexVisitor handle this node specifically.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public @Nullable ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
        // Yields null rather than failing when the node holds no such expression among its direct
        // children.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
    }

    public @NotNull PsiElement getFormat() {
        // notNullChild reports an error when no FORMAT token is a direct child.
        PsiElement element = notNullChild(findChildByType(ApexTypes.FORMAT));
        return element;
    }

}
