// Stand-in for the IntelliJ Platform: adds references to module names in JavaScript import and require strings.
package com.intellij.lang.javascript.psi.resolve;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceProvider;

public interface JSModuleReferenceContributor {
    boolean isApplicable(PsiElement host);

    PsiReference[] getAllReferences(String unquotedRefText, PsiElement host, int offset, PsiReferenceProvider provider);

    PsiReference[] getCommonJSModuleReferences(String unquotedRefText, PsiElement host, int offset, PsiReferenceProvider provider);

    int getDefaultWeight();
}
