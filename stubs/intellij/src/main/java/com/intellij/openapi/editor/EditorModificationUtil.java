// Stand-in for the IntelliJ Platform: checked edits at the caret.
package com.intellij.openapi.editor;

import org.jetbrains.annotations.NotNull;

public final class EditorModificationUtil {
    private EditorModificationUtil() {}

    public static boolean checkModificationAllowed(@NotNull Editor editor) { return editor.getDocument().isWritable(); }

    /**
     * Overwrite mode is ignored and selected text is kept, unlike the platform.
     */
    public static int insertStringAtCaret(@NotNull Editor editor, @NotNull String s, boolean toProcessOverwriteMode, boolean toMoveCaret) {
        int offset = editor.getCaretModel().getOffset();
        editor.getDocument().insertString(offset, s);
        if (toMoveCaret) editor.getCaretModel().moveToOffset(offset + s.length());
        return offset;
    }
}
