// Stand-in for the IntelliJ Platform: wraps the caret's selection in the language's block comment.
package com.intellij.codeInsight.generation;

import com.intellij.lang.Commenter;
import com.intellij.lang.LanguageCommenters;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class CommentByBlockCommentHandler {
    public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull Caret caret, @NotNull PsiFile file) {
        Commenter commenter = LanguageCommenters.INSTANCE.forLanguage(file.getLanguage());
        if (commenter == null || commenter.getBlockCommentPrefix() == null) return;
        Document document = editor.getDocument();
        // Always wraps the selection, even an empty one, while the platform also removes an
        // existing block comment.
        document.insertString(caret.getSelectionEnd(), commenter.getBlockCommentSuffix());
        document.insertString(caret.getSelectionStart(), commenter.getBlockCommentPrefix());
    }
}
