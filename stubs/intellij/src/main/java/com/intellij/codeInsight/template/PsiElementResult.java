// Stand-in for the IntelliJ Platform: a template result that is a PSI element.
package com.intellij.codeInsight.template;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public class PsiElementResult implements Result {
    private final PsiElement element;

    public PsiElementResult(@Nullable PsiElement element) { this.element = element; }

    public @Nullable PsiElement getElement() { return element; }

    @Override
    public String toString() { return element == null ? null : element.getText(); }
}
