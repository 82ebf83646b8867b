/*
 * Backs a name identifier in the Apex PSI tree. Its name is its own source text, and its icon and
 * presentation come from the nearest enclosing ApexDeclaration when there is one, or from the
 * ASTWrapperPsiElement defaults when there is none. References are not computed here. Both
 * getReference and getReferences hand off to one ApexNameIdentifierReferenceCache, built over this
 * element as both the identifier and the cache holder.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexNameIdentifierMixin extends ASTWrapperPsiElement implements ApexNameIdentifier, ApexTypes, PsiReferenceCache.PsiReferenceCacheHolder, PsiNamedElement
{
	public ApexNameIdentifierMixin (@NotNull ASTNode node)
	{
		super(node);
	}

	@Override
	public ApexDeclaration getDeclaration ()
	{
		return ApexPsiUtil.getParentOfType(this, ApexDeclaration.class);
	}

	@Override
	public String getName ()
	{
		return getText();
	}

	@Override
	public PsiElement setName (@NotNull String name)
	{
		// Returns this element as it is, and the name argument is not written into the text.
		return this;
	}

	@Nullable
	@Override
	public Icon getIcon (int flags)
	{
		ApexDeclaration declaration;

		// The enclosing declaration is looked up once and reused, and an identifier outside any
		// declaration falls back to the base icon.
		if ((declaration = getDeclaration()) != null)
		{
			return declaration.getIcon(flags);
		}

		return super.getIcon(flags);
	}

	@Override
	public ItemPresentation getPresentation ()
	{
		ApexDeclaration declaration;

		if ((declaration = getDeclaration()) != null)
		{
			return declaration.getPresentation();
		}

		return super.getPresentation();
	}

	@Override
	public PsiReference getReference ()
	{
		// Both reference getters read from the same cache instance, so they stay consistent with
		// each other.
		return referenceCache.getReference();
	}

	@NotNull
	@Override
	public PsiReference[] getReferences ()
	{
		return referenceCache.getReferences();
	}

	// Caches the references computed for this identifier.
	private final PsiReferenceCache referenceCache = new ApexNameIdentifierReferenceCache(this, this);

	@Override
	public String toString ()
	{
		// Debug form made of the node's element type, the identifier text in parentheses, and the
		// name of the containing file.
		return getNode().getElementType() + "(" + getText() + ") in " + ApexPsiUtil.getContainingFile(this).getName();
	}
}
