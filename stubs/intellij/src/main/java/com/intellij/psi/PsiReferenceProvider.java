// Stand-in for the IntelliJ Platform: contributes references to elements matched by a pattern.
package com.intellij.psi;

import com.intellij.util.ProcessingContext;

public abstract class PsiReferenceProvider {
    public abstract PsiReference[] getReferencesByElement(PsiElement element, ProcessingContext context);

    public boolean acceptsTarget(PsiElement target) { return true; }
}
