// Stand-in for the IntelliJ Platform: moves statements up and down.
package com.intellij.codeInsight.editorActions.moveUpDown;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class StatementUpDownMover {
    public static class MoveInfo {
        public LineRange toMove;
        public LineRange toMove2;

        public boolean prohibitMove() {
            toMove2 = null;
            return true;
        }
    }

    public abstract boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull MoveInfo info, boolean down);

    public void beforeMove(@NotNull Editor editor, @NotNull MoveInfo info, boolean down) {}

    protected static LineRange getLineRangeFromSelection(@NotNull Editor editor) {
        int start = editor.getSelectionModel().getSelectionStart();
        int end = editor.getSelectionModel().getSelectionEnd();
        // A selection that ends at a line start still takes that line here, while the platform
        // leaves it out.
        return new LineRange(editor.getDocument().getLineNumber(start), editor.getDocument().getLineNumber(end) + 1);
    }

    /** The first and last sibling elements covering the non-blank text of the lines; null when the lines are blank. */
    protected static @org.jetbrains.annotations.Nullable com.intellij.openapi.util.Pair<PsiElement, PsiElement> getElementRange(@NotNull Editor editor, @NotNull PsiFile file, @NotNull LineRange range) {
        com.intellij.openapi.editor.Document document = editor.getDocument();
        if (range.startLine >= document.getLineCount() || range.endLine <= range.startLine) return null;
        CharSequence text = document.getCharsSequence();
        int start = document.getLineStartOffset(range.startLine);
        int end = document.getLineEndOffset(Math.min(range.endLine, document.getLineCount()) - 1);
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        if (start >= end) return null;
        PsiElement first = file.findElementAt(start);
        PsiElement last = file.findElementAt(end - 1);
        if (first == null || last == null) return null;
        PsiElement parent = com.intellij.psi.util.PsiTreeUtil.findCommonParent(first, last);
        if (parent == null) return null;
        while (first.getParent() != parent && first != parent) first = first.getParent();
        while (last.getParent() != parent && last != parent) last = last.getParent();
        return com.intellij.openapi.util.Pair.create(first, last);
    }
}
