/*
 * PSI element for an Apex new expression. Each possible part is exposed through a typed getter
 * that searches this element's direct children. An ApexVisitor is sent to visitNewExpression, and
 * any other visitor falls back to the inherited accept. Every getter except getSelectorList and
 * getNew returns null when the expression lacks that part. getSelectorList returns a possibly
 * empty list, and getNew requires a NEW token to be present.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArguments;
import com.raldevo.intellij.psi.ApexArrayInstanceInitializer;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexListCollection;
import com.raldevo.intellij.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.psi.ApexMapCollection;
import com.raldevo.intellij.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexSelector;
import com.raldevo.intellij.psi.ApexSetCollection;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexNewExpressionImpl extends ApexNewExpressionMixin implements ApexNewExpression
{

	public ApexNewExpressionImpl (ASTNode node)
	{
		super(node);
	}

	@Override
	public void accept (@NotNull PsiElementVisitor visitor)
	{
		// Routing through visitNewExpression lets Apex visitors handle this node type on its own,
		// whereas other visitors see it through the generic path.
		if (visitor instanceof ApexVisitor)
		{
			((ApexVisitor) visitor).visitNewExpression(this);
		}
		else
		{
			super.accept(visitor);
		}
	}

	@Nullable
	public ApexArguments getArguments ()
	{
		// findChildByClass returns the first direct child of the given class, or null if there is
		// none, and the other nullable getters work the same way.
		return findChildByClass(ApexArguments.class);
	}

	@Nullable
	public ApexArrayInstanceInitializer getArrayInstanceInitializer ()
	{
		return findChildByClass(ApexArrayInstanceInitializer.class);
	}

	@Nullable
	public ApexDeclaredType getDeclaredType ()
	{
		return findChildByClass(ApexDeclaredType.class);
	}

	@Nullable
	public ApexListCollection getListCollection ()
	{
		return findChildByClass(ApexListCollection.class);
	}

	@Nullable
	public ApexListInstanceInitializer getListInstanceInitializer ()
	{
		return findChildByClass(ApexListInstanceInitializer.class);
	}

	@Nullable
	public ApexMapCollection getMapCollection ()
	{
		return findChildByClass(ApexMapCollection.class);
	}

	@Nullable
	public ApexMapInstanceInitializer getMapInstanceInitializer ()
	{
		return findChildByClass(ApexMapInstanceInitializer.class);
	}

	@Nullable
	public ApexPrimitiveType getPrimitiveType ()
	{
		return findChildByClass(ApexPrimitiveType.class);
	}

	@NotNull
	public List<ApexSelector> getSelectorList ()
	{
		// Gathers every direct ApexSelector child in source order, and an expression with no
		// selectors gives an empty list rather than null.
		return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSelector.class);
	}

	@Nullable
	public ApexSetCollection getSetCollection ()
	{
		return findChildByClass(ApexSetCollection.class);
	}

	@NotNull
	public PsiElement getNew ()
	{
		// findNotNullChildByType throws instead of returning null, so this getter assumes the
		// parser placed a NEW token among the children.
		return findNotNullChildByType(ApexTypes.NEW);
	}

}
