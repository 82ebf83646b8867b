/*
 * Identifier placed under a given simple reference expression while taking its text, range,
 * project and file from another identifier, the delegate. Parent and validity come from the
 * reference expression; location comes from the delegate.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexIdentifierImpl;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class StubApexIdentifier extends ApexIdentifierImpl {

    private final ApexSimpleRefExpression parent;
    private final ApexIdentifier delegate;

    public StubApexIdentifier(final ApexSimpleRefExpression parent, final ApexIdentifier delegate) {
        // The backing leaf is an IDENTIFIER with the delegate's text, so delegate must not be
        // null.
        super(StubLeafPsiElement.create(ApexTypes.IDENTIFIER, delegate.getText(), parent));

        this.parent = parent;
        this.delegate = delegate;
    }

    @NotNull
    @Override
    public Project getProject() {
        final Project project = delegate.getProject();

        if (project == null) {
            throw new IllegalStateException();
        }

        return project;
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
        return parent != null && parent.isValid();
    }

    @Override
    public String getText() {
        return delegate.getText();
    }

    @Override
    public TextRange getTextRange() {
        // The range and containing file both describe the delegate's location, not the parent's.
        return delegate.getTextRange();
    }

    @Override
    public int getStartOffsetInParent() {
        // Always zero, placing the identifier at the start of its parent regardless of the
        // delegate's real position.
        return 0;
    }
}
