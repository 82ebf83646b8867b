// Stand-in for the IntelliJ Platform: a search scope made of PSI elements.
package com.intellij.psi.search;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

/**
 * intersectWith returns this scope and union returns the argument, where the platform combines
 * both scopes.
 */
public class LocalSearchScope extends SearchScope {
    private final PsiElement[] scope;

    public LocalSearchScope(PsiElement... scope) { this.scope = scope; }

    public PsiElement[] getScope() { return scope; }

    @Override
    public boolean contains(VirtualFile file) {
        for (PsiElement e : scope) {
            if (e.getContainingFile() != null && file.equals(e.getContainingFile().getVirtualFile())) return true;
        }
        return false;
    }

    @Override public SearchScope intersectWith(SearchScope scope) { return this; }
    @Override public SearchScope union(SearchScope scope) { return scope; }
}
