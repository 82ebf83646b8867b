/*
 * Holds the list of entries inside a map initializer body and exposes them, in order, to callers
 * and Apex visitors.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.apex.psi.ApexMapEntryInitializers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexMapEntryInitializersImpl extends ASTWrapperPsiElement implements ApexMapEntryInitializers {

	public ApexMapEntryInitializersImpl(@NotNull ASTNode node) {

		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {

		visitor.visitMapEntryInitializers(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {

		// Apex visitors get visitMapEntryInitializers; others fall back to the superclass.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public List<ApexMapEntryInitializer> getMapEntryInitializerList() {

		// Collects only direct entry children in source order, so `{'a' => 1, 'b' => 2}` yields
		// two entries and the separating commas are skipped.
		List<ApexMapEntryInitializer> mapEntryInitializer = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexMapEntryInitializer.class);
        return mapEntryInitializer;
	}
}
