// Stand-in for the IntelliJ Platform: a predicate on PSI elements.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public interface PsiElementFilter extends com.intellij.psi.util.PsiElementFilter {
    @Override
    boolean isAccepted(PsiElement element);
}
