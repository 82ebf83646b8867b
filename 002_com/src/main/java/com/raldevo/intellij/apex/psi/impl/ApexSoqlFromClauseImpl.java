/*
 * Wraps a parsed SOQL FROM clause and exposes the FROM keyword plus every object-and-alias entry
 * it contains. Callers iterate the entry list and inspect each entry through its own accessors.
 * Apex visitors are dispatched to visitSoqlFromClause.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlFromClauseImpl extends ASTWrapperPsiElement implements ApexSoqlFromClause {

    public ApexSoqlFromClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlFromClause(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Any visitor that is not an ApexVisitor gets the generic element dispatch.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public @NotNull List<ApexSoqlFromObjectAndAlias> getSoqlFromObjectAndAliasList() {
        // Collects direct children of that type in tree order, and the result is an empty list,
        // never null, when the clause holds no entry.
        List<ApexSoqlFromObjectAndAlias> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlFromObjectAndAlias.class);
        return list;
    }

    public @NotNull PsiElement getFrom() {
        // notNullChild reports an error when the FROM token is absent.
        PsiElement element = notNullChild(findChildByType(ApexTypes.FROM));
        return element;
    }

}
