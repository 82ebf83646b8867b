// Stand-in for the IntelliJ Platform: a file holding a code fragment resolved in some context.
package com.intellij.psi;

import com.intellij.psi.search.GlobalSearchScope;

public interface PsiCodeFragment extends PsiFile {
    void forceResolveScope(GlobalSearchScope scope);

    GlobalSearchScope getForcedResolveScope();
}
