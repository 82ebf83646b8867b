// Stand-in for the IntelliJ Platform: an AST leaf that is its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends LeafElement implements PsiElement {
    public LeafPsiElement(IElementType type, CharSequence text) { super(type, text); }

    @Override public ASTNode getNode() { return this; }
    @Override public PsiElement getPsi() { return this; }
    @Override public PsiElement[] getChildren() { return PsiElement.EMPTY_ARRAY; }
    @Override public void accept(PsiElementVisitor visitor) { visitor.visitElement(this); }

    public IElementType getTokenType() { return getElementType(); }

    @Override public String toString() { return "PsiElement(" + getElementType() + ")"; }
}
