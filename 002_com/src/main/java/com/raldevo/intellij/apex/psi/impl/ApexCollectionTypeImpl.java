/*
 * Defines the PSI element for an Apex collection type node. It exposes whichever list, map or set
 * child the node holds and routes Apex visitors to visitCollectionType.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCollectionType;
import com.raldevo.intellij.apex.psi.ApexListCollection;
import com.raldevo.intellij.apex.psi.ApexMapCollection;
import com.raldevo.intellij.apex.psi.ApexSetCollection;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCollectionTypeImpl extends ApexCollectionTypeMixin implements ApexCollectionType {
    public ApexCollectionTypeImpl(ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitCollectionType(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Visitors that are not Apex visitors fall back to the generic element visit.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @Nullable
    public ApexListCollection getListCollection() {
        // PsiTreeUtil.getChildOfType searches only direct children and returns the first match, or
        // null when there is none; the map and set getters work the same way.
        return PsiTreeUtil.getChildOfType(this, ApexListCollection.class);
    }

    @Override
    @Nullable
    public ApexMapCollection getMapCollection() {
        return PsiTreeUtil.getChildOfType(this, ApexMapCollection.class);
    }

    @Override
    @Nullable
    public ApexSetCollection getSetCollection() {
        return PsiTreeUtil.getChildOfType(this, ApexSetCollection.class);
    }
}
