// Stand-in for the IntelliJ Platform: a PSI element that other languages can be injected into.
package com.intellij.psi;

public interface PsiLanguageInjectionHost extends PsiElement {
}
