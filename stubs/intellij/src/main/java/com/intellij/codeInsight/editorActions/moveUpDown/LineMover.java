// Stand-in for the IntelliJ Platform: moves whole lines up and down.
package com.intellij.codeInsight.editorActions.moveUpDown;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class LineMover extends StatementUpDownMover {
    @Override
    public boolean checkAvailable(@NotNull Editor editor, @NotNull PsiFile file, @NotNull MoveInfo info, boolean down) {
        LineRange range = getLineRangeFromSelection(editor);
        info.toMove = range;
        info.toMove2 = down ? new LineRange(range.endLine, range.endLine + 1) : new LineRange(range.startLine - 1, range.startLine);
        // Never refuses here, while the platform returns false at the document's first or last
        // line.
        return true;
    }
}
