// Stand-in for the IntelliJ Platform: joins lines in a language-aware way.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface JoinLinesHandlerDelegate {
    int CANNOT_JOIN = -1;

    int tryJoinLines(@NotNull Document document, @NotNull PsiFile file, int start, int end);
}
