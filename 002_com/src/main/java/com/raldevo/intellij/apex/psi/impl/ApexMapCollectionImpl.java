/*
 * Concrete map-collection node that adds visitor dispatch and optional type parameters to the
 * mixin, which supplies the `Map` keyword.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexMapCollection;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMapCollectionImpl extends ApexMapCollectionMixin implements ApexMapCollection {

	public ApexMapCollectionImpl(ASTNode node) {

		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {

		visitor.visitMapCollection(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {

		// Apex visitors get visitMapCollection; other visitors get the inherited behaviour.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@Nullable
	public ApexTypeParameters getTypeParameters() {

		// Returns the type-parameter child, e.g. `<String, Integer>` in `Map<String, Integer>`, or
		// null when none is written.
		return PsiTreeUtil.getChildOfType(this, ApexTypeParameters.class);
	}

}
