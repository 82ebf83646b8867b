// Stand-in for the IntelliJ Platform: computes resolve and use scopes of elements.
package com.intellij.psi.impl;

import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;

public final class ResolveScopeManager {
    private ResolveScopeManager() {}

    public static GlobalSearchScope getElementUseScope(PsiElement element) { return element.getResolveScope(); }

    public static GlobalSearchScope getElementResolveScope(PsiElement element) { return element.getResolveScope(); }
}
