/*
 * Provides the detached leaf node that each stub element passes to its superclass, carrying an
 * element type and text but no place in a tree. Parent and containing file come from the element
 * supplied at creation, because the leaf is never inserted into a file's tree.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * 
 * A StubLeafPsiElement should be the bottom element of the PSI tree for a
 * StubApexDeclaration...
 * 
 */
public class StubLeafPsiElement extends LeafPsiElement {

	public static StubLeafPsiElement create(final IElementType elementType, final String name, final PsiElement parentElement) {
		return new StubLeafPsiElement(elementType, name, parentElement);
	}

	private final PsiElement parentElement;

	private StubLeafPsiElement(final IElementType elementType, final String name, final PsiElement parentElement) {
		super(elementType, name);
		this.parentElement = parentElement;
	}

	@Override
	public PsiElement getParent() {
		return parentElement;
	}

	@Override
	public PsiFile getContainingFile() {
		return ApexPsiUtil.getContainingFile(parentElement);
	}

	@Override
	public ASTNode getNode() {
		// Returns null rather than the leaf itself, so callers asking this leaf for an AST node
		// get none.
		return null;
	}

	@Override
	public boolean isPhysical() {
		return false;
	}

}
