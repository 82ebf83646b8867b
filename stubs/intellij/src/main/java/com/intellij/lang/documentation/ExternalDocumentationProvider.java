// Stand-in for the IntelliJ Platform: a documentation provider that fetches pages from the web.
package com.intellij.lang.documentation;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface ExternalDocumentationProvider {
    default @Nullable String fetchExternalDocumentation(Project project, PsiElement element, List<String> docUrls, boolean onHover) {
        return null;
    }

    default boolean hasDocumentationFor(PsiElement element, PsiElement originalElement) { return false; }

    default boolean canPromptToConfigureDocumentation(PsiElement element) { return false; }

    default void promptToConfigureDocumentation(PsiElement element) {}
}
