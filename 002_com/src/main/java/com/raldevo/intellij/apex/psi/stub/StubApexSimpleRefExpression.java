/*
 * Stands in for one segment of a stub reference expression, pairing that stub parent with a real
 * source identifier. Its text is taken from the identifier at construction, while text range and
 * containing file are read from the identifier on each call, so positions map back to the source.
 * Previous-sibling lookups go through the parent's segment list.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.impl.ApexSimpleRefExpressionImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class StubApexSimpleRefExpression extends ApexSimpleRefExpressionImpl {

	private final StubApexRefExpression parent;
	private final ApexIdentifier identifier;

	public StubApexSimpleRefExpression(final StubApexRefExpression parent, final ApexIdentifier identifier) {
		super(StubLeafPsiElement.create(ApexTypes.SIMPLE_REF_EXPRESSION, identifier.getText(), parent));
		this.parent = parent;
		this.identifier = identifier;
	}

	@Override
	public PsiFile getContainingFile() {
		return IcPsiUtil.getContainingFile(identifier);
	}

	@Override
	public PsiElement getParent() {
		return parent;
	}

	@Override
	public boolean isValid() {
		// The parent's isValid in turn checks this segment; the guard returns null on that nested
		// call, which is read as valid.
		final Boolean validRef = RecursionManager.doPreventingRecursion("StubApexSimpleRefExpression.isValid", true, () -> {
			return parent != null && parent.isValid() && identifier != null && identifier.isValid();
		});
		return validRef != null ? validRef : true;
	}

	@NotNull
	@Override
	public ApexIdentifier getIdentifier() {
		// A new wrapper is built on each call, with this segment as its parent, so callers get
		// distinct objects for the same identifier.
		final StubApexIdentifier identifier = new StubApexIdentifier(this, this.identifier);
        return identifier;
	}

	/**
	 * The identifier in the source that this stub segment stands for.
	 */
	public ApexIdentifier getRealIdentifier() {
		return identifier;
	}

	@Override
	public TextRange getTextRange() {
		return identifier.getTextRange();
	}

	@Override
	public PsiElement getPrevSibling() {
		return parent.getPrevSibling(this);
	}

	@Override
	public boolean isPhysical() {
		return false;
	}

}
