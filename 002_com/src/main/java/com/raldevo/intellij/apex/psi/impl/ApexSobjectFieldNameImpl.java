/*
 * Provides the PSI node for an sobject field name, which may hold an sobject identifier, an
 * sobject reference, or both. Apex visitors are sent to their own typed callback, and each getter
 * picks out one direct child by type.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSobjectFieldNameImpl extends ASTWrapperPsiElement
        implements ApexSobjectFieldName {

    public ApexSobjectFieldNameImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSobjectFieldName(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Non-Apex visitors fall back to the inherited element handling, so generic tree walks
        // still visit this node.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @Nullable
    public ApexSobjectIdentifier getSobjectIdentifier() {
        // Returns the first direct child that is an identifier, or null when the field name has
        // none; deeper descendants are not searched.
        return PsiTreeUtil.getChildOfType(
                this,
                ApexSobjectIdentifier.class);
    }

    @Override
    @Nullable
    public ApexSobjectReference getSobjectReference() {
        // Independent of the identifier getter, this yields the first direct reference child or
        // null, so callers must handle either part being absent.
        return PsiTreeUtil.getChildOfType(
                this,
                ApexSobjectReference.class);
    }
}
