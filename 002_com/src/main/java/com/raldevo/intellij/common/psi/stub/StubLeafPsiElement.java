/*
 * A leaf PSI element that has no AST node of its own: it reports the element given at creation as
 * its parent and gets its containing file from that parent, so detached text can answer upward PSI
 * queries.
 */
package com.raldevo.intellij.common.psi.stub;

import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

public class StubLeafPsiElement extends LeafPsiElement {
    private final PsiElement parentElement;

    public static StubLeafPsiElement create(IElementType type, String s, PsiElement parentElement) {
        return new StubLeafPsiElement(type, s, parentElement);
    }

    private StubLeafPsiElement(IElementType type, String s, PsiElement parentElement) {
        super(type, s);
        this.parentElement = parentElement;
    }

    @Override
    public PsiElement getParent() {
        return this.parentElement;
    }

    @Override
    public PsiFile getContainingFile() {
        return IcPsiUtil.getContainingFile(this.parentElement);
    }

    @Override
    public ASTNode getNode() {
        // No AST node backs this element, so callers get null here rather than a node.
        return null;
    }

    @Override
    public boolean isPhysical() {
        return false;
    }
}
