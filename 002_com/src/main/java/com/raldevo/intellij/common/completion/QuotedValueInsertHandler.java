/*
 * Wraps a just-completed value in single quotes by inserting text around the caret.
 */
package com.raldevo.intellij.common.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class QuotedValueInsertHandler implements InsertHandler<LookupElement> {
    private final String value;

    public QuotedValueInsertHandler(@NotNull String value) {this.value = value;}

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        Editor editor = context.getEditor();
        Document document = editor.getDocument();
        CaretModel caretModel = editor.getCaretModel();

        // The closing quote goes at the caret, which is taken to sit right after the completed
        // value.
        document.insertString(caretModel.getOffset(), "'");
        // The opening quote goes value.length() characters left of the caret, e.g. three
        // characters back for "abc".
        document.insertString(caretModel.getOffset() - value.length(), "\'");
        // Shifts the caret one character right of wherever it now sits.
        caretModel.moveToOffset(caretModel.getOffset() + 1);
    }
}
