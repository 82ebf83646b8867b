// Stand-in for the IntelliJ Platform: finds the documentation provider of an element.
package com.intellij.codeInsight.documentation;

import com.intellij.lang.LanguageDocumentation;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPsiElementPointer;
import org.jetbrains.annotations.Nullable;

public final class DocumentationManager {
    public static final Key<SmartPsiElementPointer<?>> ORIGINAL_ELEMENT_KEY = Key.create("Original element");

    private DocumentationManager() {}

    public static @Nullable DocumentationProvider getProviderFromElement(@Nullable PsiElement element) {
        // This stub returns one language's provider, while the platform combines several providers
        // into a composite.
        return element == null ? null : LanguageDocumentation.INSTANCE.forLanguage(element.getLanguage());
    }
}
