// Stand-in for the IntelliJ Platform: injects another language into host elements.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

public interface LanguageInjector {
    void getLanguagesToInject(@NotNull PsiLanguageInjectionHost host, @NotNull InjectedLanguagePlaces injectionPlacesRegistrar);
}
