/*
 * PSI node for a primitive type keyword. Reference resolution comes from the mixin superclass, and
 * this class adds visitor dispatch plus one getter per keyword token. Each getter searches only
 * the node's direct children for a token of one ApexTypes element type. It does not search deeper
 * descendants.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPrimitiveTypeImpl extends ApexPrimitiveTypeMixin implements ApexPrimitiveType {

    public ApexPrimitiveTypeImpl(final ASTNode node) {
        super(node);
    }

    public void accept(@NotNull final ApexVisitor visitor) {
        visitor.visitPrimitiveType(this);
    }

    @Override
    public void accept(@NotNull final PsiElementVisitor visitor) {
        // Apex visitors get visitPrimitiveType, and every other visitor goes through the
        // superclass's accept.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public PsiElement getBlob() {
        // Null unless a BLOB token is a direct child. Each getter below follows the same pattern
        // with its own token type, so a caller can test which keyword was written by checking
        // which getter is non-null.
        return findChildByType(ApexTypes.BLOB);
    }

    @Override
    @Nullable
    public PsiElement getBoolean() {
        return findChildByType(ApexTypes.BOOLEAN);
    }

    @Override
    @Nullable
    public PsiElement getDate() {
        return findChildByType(ApexTypes.DATE);
    }

    @Override
    @Nullable
    public PsiElement getDatetime() {
        return findChildByType(ApexTypes.DATETIME);
    }

    @Override
    @Nullable
    public PsiElement getDecimal() {
        return findChildByType(ApexTypes.DECIMAL);
    }

    @Override
    @Nullable
    public PsiElement getDouble() {
        return findChildByType(ApexTypes.DOUBLE);
    }

    @Override
    @Nullable
    public PsiElement getId() {
        return findChildByType(ApexTypes.ID);
    }

    @Override
    @Nullable
    public PsiElement getInteger() {
        return findChildByType(ApexTypes.INTEGER);
    }

    @Override
    @Nullable
    public PsiElement getLong() {
        return findChildByType(ApexTypes.LONG);
    }

    @Override
    @Nullable
    public PsiElement getString() {
        return findChildByType(ApexTypes.STRING);
    }

    @Override
    @Nullable
    public PsiElement getTime() {
        return findChildByType(ApexTypes.TIME);
    }
}
