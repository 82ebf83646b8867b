// Stand-in for the IntelliJ Platform: what completion inserts after the completed item.
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public abstract class TailType {
    public static final TailType SEMICOLON = new CharTailType(';');
    public static final TailType CASE_COLON = new CharTailType(':');

    public abstract int processTail(Editor editor, int tailOffset);

    public static int insertChar(Editor editor, int tailOffset, char c) {
        Document document = editor.getDocument();
        CharSequence text = document.getCharsSequence();
        if (tailOffset >= text.length() || text.charAt(tailOffset) != c) document.insertString(tailOffset, String.valueOf(c));
        return moveCaret(editor, tailOffset, 1);
    }

    /**
     * Moves the caret wherever it currently is; the platform's moveCaret moves it only when the
     * caret already sits at tailOffset.
     */
    public static int moveCaret(Editor editor, int tailOffset, int delta) {
        editor.getCaretModel().moveToOffset(tailOffset + delta);
        return tailOffset + delta;
    }

    protected FileType getFileType(Editor editor) {
        Project project = editor.getProject();
        PsiFile file = project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        return file == null ? null : file.getFileType();
    }

    private static final class CharTailType extends TailType {
        private final char c;

        CharTailType(char c) { this.c = c; }

        @Override
        public int processTail(Editor editor, int tailOffset) { return insertChar(editor, tailOffset, c); }
    }
}
