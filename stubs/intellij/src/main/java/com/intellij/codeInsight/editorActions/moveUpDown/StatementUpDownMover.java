// Stand-in for the IntelliJ Platform: moves statements up and down.
package com.intellij.codeInsight.editorActions.moveUpDown;

import com.intellij.openapi.editor.Editor;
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
        return new LineRange(editor.getDocument().getLineNumber(start), editor.getDocument().getLineNumber(end) + 1);
    }
}
