// Stand-in for the IntelliJ Platform: handles links to external documentation.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExternalDocumentationHandler {
    default boolean canHandleExternal(@Nullable PsiElement element, @Nullable PsiElement originalElement) { return false; }

    default @Nullable String fetchExternalDocumentation(@NotNull String link, @Nullable PsiElement element) { return null; }
}
