// Stand-in for the IntelliJ Platform: injects a language into a string concatenation.
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface ConcatenationAwareInjector {
    void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, PsiElement @NotNull ... operands);
}
