/*
 * PSI element for an Apex type reference. It routes visitors to visitType and exposes its optional
 * parts: array bounds, collection type, declared type and primitive type. Each part is the first
 * direct child of that class, or null when there is none.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeImpl extends ApexTypeMixin implements ApexType {

	public ApexTypeImpl(ASTNode type) {
		super(type);
	}

	public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitType(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // Apex visitors get the typed visitType callback; any other visitor falls back to the
        // generic PSI handling.
        if (visitor instanceof ApexVisitor) {
            accept((ApexVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

	@Override
	@Nullable
	public ApexArrayBounds getArrayBounds() {
		// getChildOfType looks only at direct children and returns null when there are none of
		// that class.
		return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
	}

	@Override
	@Nullable
	public ApexCollectionType getCollectionType() {
		return PsiTreeUtil.getChildOfType(this, ApexCollectionType.class);
	}

	@Override
	@Nullable
	public ApexDeclaredType getDeclaredType() {
		return PsiTreeUtil.getChildOfType(this, ApexDeclaredType.class);
	}

	@Override
	@Nullable
	public ApexPrimitiveType getPrimitiveType() {
		return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
	}

}
