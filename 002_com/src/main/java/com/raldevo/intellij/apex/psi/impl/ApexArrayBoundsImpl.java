/*
 * PSI node for a sequence of array bounds that wraps its AST node and lists each bound in source
 * order.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayBound;
import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexArrayBoundsImpl extends ASTWrapperPsiElement implements ApexArrayBounds {

	public ApexArrayBoundsImpl(@NotNull ASTNode node) {
		super(node);
	}

	public void accept(@NotNull ApexVisitor visitor) {
		visitor.visitArrayBounds(this);
	}

	@Override
	public void accept(@NotNull PsiElementVisitor visitor) {
		// Apex visitors reach visitArrayBounds, and others fall back to the generic PSI visit.
		if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
		else super.accept(visitor);
	}

	@Override
	@NotNull
	public List<ApexArrayBound> getArrayBoundList() {
		// Returns direct ApexArrayBound children only; the list may be empty but is never null.
		return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArrayBound.class);
	}

}
