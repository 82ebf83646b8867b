/*
 * Decides whether a PSI element is accepted within a given context element.
 */
package com.raldevo.intellij.apex.completion;

import com.intellij.psi.PsiElement;

public interface ContextFilter {
    boolean accept(PsiElement element, PsiElement context);
}
