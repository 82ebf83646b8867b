/*
 * Wraps a just-inserted completion value in apostrophes and puts the caret after the closing one.
 * It expects the caret to sit directly after the inserted value.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class QuotedValueInsertHandler implements InsertHandler<LookupElement> {

    private final String value;

    public QuotedValueInsertHandler(@NotNull String value) {
        this.value = value;
    }

    @Override
    public void handleInsert(InsertionContext insertionContext, LookupElement lookupElement) {
        Editor editor = insertionContext.getEditor();
        Document document = editor.getDocument();
        CaretModel caretModel = editor.getCaretModel();
        // Trace with value "abc" at offsets 10–13 and the caret at 13: the closing quote goes at
        // 13, and the next line relies on the caret still reading 13.
        document.insertString(caretModel.getOffset(), "'");
        // 13 − 3 puts the opening quote at 10. That insertion before the caret shifts the caret to
        // 14, so the +1 below lands it at 15, past the closing quote.
        document.insertString(caretModel.getOffset() - value.length(), "'");
        caretModel.moveToOffset(caretModel.getOffset() + 1);
    }


}
