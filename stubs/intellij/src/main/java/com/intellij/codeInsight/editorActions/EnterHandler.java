// Stand-in for the IntelliJ Platform: the editor's Enter action.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EnterHandler extends EditorActionHandler {
    public EnterHandler(EditorActionHandler originalHandler) {}

    /**
     * Inserts only a line break, while the platform also runs the Enter delegates and indents.
     */
    public void executeWriteAction(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
        Document document = editor.getDocument();
        int offset = editor.getCaretModel().getOffset();
        document.insertString(offset, "\n");
        editor.getCaretModel().moveToOffset(offset + 1);
    }
}
