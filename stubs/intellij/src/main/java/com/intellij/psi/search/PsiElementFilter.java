// Stand-in for the IntelliJ Platform: a predicate on PSI elements.
package com.intellij.psi.search;

import com.intellij.psi.PsiElement;

public interface PsiElementFilter {
    boolean isAccepted(PsiElement element);
}
