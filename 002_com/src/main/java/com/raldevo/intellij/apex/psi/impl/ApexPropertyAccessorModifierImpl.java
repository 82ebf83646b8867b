/*
 * Wraps the optional visibility modifier written on a property accessor. Each of global, private,
 * protected and public is exposed as an optional child token found by its element type.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.apex.psi.ApexTypes.*;

public class ApexPropertyAccessorModifierImpl extends ASTWrapperPsiElement implements ApexPropertyAccessorModifier {

	public ApexPropertyAccessorModifierImpl(@NotNull ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitPropertyAccessorModifier(this);
	}

	/**
	 * Sends Apex visitors to visitPropertyAccessorModifier and lets any other visitor fall back to
	 * the generic PSI handling.
	 */
	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
		else super.accept(visitor);
	}

	@Override
	@Nullable
	public PsiElement getGlobal() {
		// Null when the keyword is absent; the parser keeps the matching token as a child only
		// when it was written.
		return findChildByType(GLOBAL);
	}

	@Override
	@Nullable
	public PsiElement getPrivate() {
		return findChildByType(PRIVATE);
	}

	@Override
	@Nullable
	public PsiElement getProtected() {
		return findChildByType(PROTECTED);
	}

	@Override
	@Nullable
	public PsiElement getPublic() {
		return findChildByType(PUBLIC);
	}

}
