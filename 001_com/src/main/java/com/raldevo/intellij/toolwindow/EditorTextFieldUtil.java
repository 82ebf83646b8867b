/*
 * Collects the text selected by every caret of an EditorTextField into one string. Carets are
 * visited in the order getAllCarets returns them. Their selections are joined with no separator,
 * and carets without a selection are skipped.
 */
package com.raldevo.intellij.toolwindow;

import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.EditorTextField;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class EditorTextFieldUtil {

    private EditorTextFieldUtil() {

    }

    @NotNull
    public static String getSelectedText(@NotNull EditorTextField editorTextField) {

        // Starts empty, so a field with no caret model, no carets or no selection yields "" rather
        // than null.
        String selectedText = "";

        CaretModel caretModel = editorTextField.getCaretModel();

        if(caretModel != null) {

            List<Caret> allCarets = caretModel.getAllCarets();

            if(!ContainerUtil.isEmpty(allCarets)) {

                for(Caret caret : allCarets) {

                    String caretText = caret.getSelectedText();

                    if(StringUtil.isNotEmpty(caretText)) {
                        // Concatenation adds no separator. Carets selecting "foo" and "bar" yield
                        // "foobar".
                        selectedText += caretText;
                    }

                }

            }

        }

        return selectedText;
    }
}
