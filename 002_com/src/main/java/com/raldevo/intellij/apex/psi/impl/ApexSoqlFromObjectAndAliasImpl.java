/*
 * Wraps one entry of a FROM clause: a required from-object, an optional alias node and an optional
 * AS keyword token. Each accessor looks at direct children only, so the alias and AS can be
 * checked independently of each other. Apex visitors are dispatched to
 * visitSoqlFromObjectAndAlias.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFromObjectAndAliasImpl extends ASTWrapperPsiElement implements ApexSoqlFromObjectAndAlias {

    public ApexSoqlFromObjectAndAliasImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlFromObjectAndAlias(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors fall back to the base element handling.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public @Nullable ApexSoqlAlias getSoqlAlias() {
        // Null when the entry carries no alias.
        return PsiTreeUtil.getChildOfType(this, ApexSoqlAlias.class);
    }

    public @NotNull ApexSoqlFromObject getSoqlFromObject() {
        // The object is required here, so notNullChild reports an error when no such child exists,
        // unlike the nullable alias and AS.
        ApexSoqlFromObject object = notNullChild(PsiTreeUtil.getChildOfType(this, ApexSoqlFromObject.class));
        return object;
    }

    public @Nullable PsiElement getAs() {
        // Null when no AS token is a direct child, so a caller cannot use its presence to decide
        // whether an alias exists.
        return findChildByType(ApexTypes.AS);
    }

}
