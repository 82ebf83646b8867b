// Stand-in for the IntelliJ Platform: a visitor of declarations during resolve.
package com.intellij.psi.scope;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;

public interface PsiScopeProcessor {
    boolean execute(PsiElement element, ResolveState state);
}
