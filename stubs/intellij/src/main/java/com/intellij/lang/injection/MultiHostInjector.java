// Stand-in for the IntelliJ Platform: injects a language into one or more hosts.
package com.intellij.lang.injection;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface MultiHostInjector {
    void getLanguagesToInject(@NotNull MultiHostRegistrar registrar, @NotNull PsiElement context);

    @NotNull List<? extends Class<? extends PsiElement>> elementsToInjectIn();
}
