/*
 * A leaf node that reports a parent chosen at creation, so stub elements built outside a parsed
 * tree can still answer getParent and getContainingFile.
 */
package com.raldevo.intellij.psi.stub;

import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;

public class StubLeafPsiElement extends LeafPsiElement {
    private final PsiElement parentElement;

    public static StubLeafPsiElement create(final IElementType type, final String text,
            final PsiElement parentElement) {
        return new StubLeafPsiElement(type, text, parentElement);
    }

    /**
     * Private, so instances come only through create.
     */
    private StubLeafPsiElement(final IElementType type, final String text, final PsiElement parentElement) {
        super(type, text);
        this.parentElement = parentElement;
    }

    public PsiElement getParent() {
        return this.parentElement;
    }

    public PsiFile getContainingFile() {
        // Found through the stored parent instead of the leaf's own position in a tree.
        return ApexPsiUtil.getContainingFile(this.parentElement);
    }
}
