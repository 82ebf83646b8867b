/*
 * Wraps an existing identifier as a non-physical identifier hung under a given simple reference
 * expression. Text, text range and containing file are read from the wrapped identifier, while the
 * parent is the supplied expression.
 */
package com.raldevo.intellij.apex.psi.stub;

import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.impl.ApexIdentifierImpl;
import com.raldevo.intellij.common.psi.stub.StubLeafPsiElement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

/**
 * A stubbed Apex identifier that delegates to another identifier.
 *
 */
public class StubApexIdentifier extends ApexIdentifierImpl {
    private final ApexSimpleRefExpression parent;
    private final ApexIdentifier delegate;

    public StubApexIdentifier(ApexSimpleRefExpression parent, ApexIdentifier identifier) {
        // The leaf copies the delegate's text once at construction, whereas getText below always
        // reads the delegate's current text.
        super(StubLeafPsiElement.create(ApexTypes.IDENTIFIER, identifier.getText(), parent));
        this.parent = parent;
        this.delegate = identifier;
    }

    public ApexIdentifier getDelegate() {
        return delegate;
    }

    @Override
    public PsiFile getContainingFile() {
        return IcPsiUtil.getContainingFile(delegate);
    }

    @Override
    public PsiElement getParent() {
        return parent;
    }

    @Override
    public boolean isValid() {
        // Valid only while both the parent expression and the delegate are valid; the identity
        // check keeps a wrapper whose delegate is itself from calling its own isValid forever.
        return parent != null && parent.isValid() && delegate != null && delegate != this && delegate.isValid();
    }

    @Override
    public String getText() {
        return delegate.getText();
    }

    @Override
    public TextRange getTextRange() {
        // The absolute range is the delegate's, in the delegate's file, even though the parent
        // reported is the stub expression.
        return delegate.getTextRange();
    }

    @Override
    public int getStartOffsetInParent() {
        // Fixed at 0 because the identifier has no real position inside its synthetic parent.
        return 0;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
