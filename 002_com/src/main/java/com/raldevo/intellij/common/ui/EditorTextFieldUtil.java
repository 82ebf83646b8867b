package com.raldevo.intellij.common.ui;

import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EditorTextField;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class EditorTextFieldUtil {
    private EditorTextFieldUtil() {
    }

    /**
     * Configures an EditorTextField.  This method ensures that it listens to application settings (specifically font size) and reacts appropriately.
     *
     * @param editorTextField EditorTextField to be configured.
     */
    public static void configureEditor(@NotNull final EditorTextField editorTextField) {
        // remove then add listeners so the listener is never registered twice
        editorTextField.removeContainerListener(EditorTextFieldContainerListener.INSTANCE);
        editorTextField.addContainerListener(EditorTextFieldContainerListener.INSTANCE);
    }

    /**
     * Returns the currently selected text in an EditorTextField.
     *
     * @param editorTextField EditorTextField to get selected text from.
     * @return Selected text.
     */
    @NotNull
    public static String getSelectedText(@NotNull final EditorTextField editorTextField) {
        // Starts empty so the result is "" rather than null when there is no editor or nothing is
        // selected.
        String selectedText = "";
        final Editor editor = editorTextField.getEditor();
        final CaretModel caretModel = editor != null ? editor.getCaretModel() : null;
        // An EditorTextField may not have created its editor yet; in that case the caret list is
        // empty and the loop is skipped.
        final List<Caret> caretList = caretModel != null ? caretModel.getAllCarets() : Collections.emptyList();
        for (final Caret caret : caretList) {
            final String caretSelectedText = caret.getSelectedText();
            if (StringUtil.isNotEmpty(caretSelectedText)) {
                // Selections from several carets are joined in caret order with no separator.
                // Carets with an empty selection add nothing.
                selectedText += caretSelectedText;
            }
        }
        return selectedText;
    }
}
