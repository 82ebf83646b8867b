// Stand-in for the IntelliJ Platform: a syntax error node, its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;

public class PsiErrorElementImpl extends CompositeElement implements PsiErrorElement {
    private final String errorDescription;

    public PsiErrorElementImpl(String errorDescription) {
        super(TokenType.ERROR_ELEMENT);
        this.errorDescription = errorDescription;
    }

    @Override public String getErrorDescription() { return errorDescription; }
    @Override public ASTNode getNode() { return this; }
    @Override public PsiElement getPsi() { return this; }
    @Override public void accept(PsiElementVisitor visitor) { visitor.visitErrorElement(this); }

    @Override public String toString() { return "PsiErrorElement:" + errorDescription; }
}
