// Stand-in for the IntelliJ Platform: a PSI element with no tree behind it, used as a navigation target.
package com.intellij.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

public abstract class FakePsiElement extends PsiElementBase implements PsiNamedElement, ItemPresentation {
    @Override public ASTNode getNode() { return null; }
    @Override public abstract PsiElement getParent();
    @Override public Language getLanguage() { return Language.ANY; }
    @Override public PsiElement[] getChildren() { return PsiElement.EMPTY_ARRAY; }
    @Override public PsiElement getFirstChild() { return null; }
    @Override public PsiElement getLastChild() { return null; }
    @Override public PsiElement getNextSibling() { return null; }
    @Override public PsiElement getPrevSibling() { return null; }
    @Override public TextRange getTextRange() { return null; }
    @Override public int getStartOffsetInParent() { return 0; }
    @Override public int getTextLength() { return 0; }
    @Override public int getTextOffset() { return 0; }
    @Override public String getText() { return null; }
    @Override public PsiElement findElementAt(int offset) { return null; }
    @Override public boolean isValid() { return true; }
    @Override public boolean canNavigate() { return true; }
    @Override public ItemPresentation getPresentation() { return this; }
    @Override public String getName() { return null; }
    @Override public PsiElement setName(String name) { return this; }
    @Override public String getPresentableText() { return getName(); }
}
