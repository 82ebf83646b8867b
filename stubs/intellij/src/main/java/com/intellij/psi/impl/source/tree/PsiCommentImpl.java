// Stand-in for the IntelliJ Platform: a comment leaf.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.tree.IElementType;

public class PsiCommentImpl extends LeafPsiElement implements PsiComment {
    public PsiCommentImpl(IElementType type, CharSequence text) { super(type, text); }

    @Override public void accept(PsiElementVisitor visitor) { visitor.visitComment(this); }

    @Override public String toString() { return "PsiComment(" + getElementType() + ")"; }
}
