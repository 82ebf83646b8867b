/*
 * Wraps a real identifier so it can sit under a stub simple reference: the parent is the stub,
 * while text, text range and containing file are read from the wrapped identifier on each call.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexIdentifierImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public class StubApexIdentifier extends ApexIdentifierImpl {

	private final ApexSimpleRefExpression parent;
	private final ApexIdentifier delegate;

	public StubApexIdentifier(final ApexSimpleRefExpression parent, final ApexIdentifier delegate) {
		super(StubLeafPsiElement.create(ApexTypes.IDENTIFIER, delegate.getText(), parent));
		this.parent = parent;
		this.delegate = delegate;
	}

	@Override
	public PsiFile getContainingFile() {
		return ApexPsiUtil.getContainingFile(delegate);
	}

	@Override
	public PsiElement getParent() {
		return parent;
	}
	
	@Override
	public boolean isValid() {
		// Comparing delegate with this keeps an identifier that wraps itself from calling its own
		// isValid without end.
		return parent != null && parent.isValid() && delegate != null && delegate != this && delegate.isValid();
	}

    @Override
    public String getText()
    {
        return delegate.getText();
    }
    
    @Override
    public TextRange getTextRange() {
    	return delegate.getTextRange();
    }

    @Override
    public int getStartOffsetInParent() {
    	// Zero because the identifier spans the whole of its parent segment, whose text is built
    	// from the same identifier text.
    	return 0;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
