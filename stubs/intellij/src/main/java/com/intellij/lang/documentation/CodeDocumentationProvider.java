// Stand-in for the IntelliJ Platform: a documentation provider that also creates doc comment stubs.
package com.intellij.lang.documentation;

import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CodeDocumentationProvider extends DocumentationProvider {
    @Nullable PsiComment findExistingDocComment(PsiComment contextElement);

    @Nullable Pair<PsiElement, PsiComment> parseContext(@NotNull PsiElement startPoint);

    @Nullable String generateDocumentationContentStub(PsiComment contextComment);
}
