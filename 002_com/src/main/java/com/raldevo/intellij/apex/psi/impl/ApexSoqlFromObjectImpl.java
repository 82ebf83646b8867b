/*
 * Wraps the object named in a FROM entry, which is exposed either as an sObject reference or as an
 * sObject type child. Both accessors are nullable and independent, so callers must handle either
 * one being absent. Apex visitors are dispatched to visitSoqlFromObject.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectReference;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFromObjectImpl extends ASTWrapperPsiElement implements ApexSoqlFromObject {

    public ApexSoqlFromObjectImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitSoqlFromObject(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        // Only ApexVisitor knows this node's callback, and other visitors take the base dispatch.
        if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
        else super.accept(visitor);
    }

    public @Nullable ApexSobjectReference getSobjectReference() {
        // Returns the first direct child of that type, or null.
        return PsiTreeUtil.getChildOfType(this, ApexSobjectReference.class);
    }

    public @Nullable ApexSobjectType getSobjectType() {
        // Checked separately from the reference, so a caller usually tries one getter and then
        // falls back to the other.
        return PsiTreeUtil.getChildOfType(this, ApexSobjectType.class);
    }

}
