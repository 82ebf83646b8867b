/*
 * Wraps a parsed SOQL fiscal-quarter node and gives typed access to its direct children: an
 * optional left-hand-side expression and the FISCAL_QUARTER keyword token. Visitors reach the node
 * through two accept overloads, which send Apex visitors to their own callback.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlExprLeftHandSide;
import com.raldevo.intellij.apex.psi.ApexSoqlFiscalQuarter;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFiscalQuarterImpl extends ASTWrapperPsiElement implements ApexSoqlFiscalQuarter {

    public ApexSoqlFiscalQuarterImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlFiscalQuarter(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only ApexVisitor has visitSoqlFiscalQuarter, so any other visitor falls back to the
        // generic element dispatch of the base class.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public @Nullable ApexSoqlExprLeftHandSide getSoqlExprLeftHandSide() {
        // Returns the first matching direct child, or null when the quarter has no such
        // expression.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlExprLeftHandSide.class);
    }

    public @NotNull PsiElement getFiscalQuarter() {
        // Searches direct children only, and notNullChild reports an error when the token is
        // missing.
        PsiElement element = notNullChild(findChildByType(ApexTypes.FISCAL_QUARTER));
        return element;
    }

}
