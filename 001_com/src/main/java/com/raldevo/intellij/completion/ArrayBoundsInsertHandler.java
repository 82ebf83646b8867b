/*
 * After a completion is accepted, inserts "[]" at the caret and then moves the caret one character
 * forward from its current offset, aiming between the brackets.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.completion.DefaultInsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

public class ArrayBoundsInsertHandler extends DefaultInsertHandler {

    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
        final Editor editor = context.getEditor();
        final Document document = editor.getDocument();
        final CaretModel caretModel = editor.getCaretModel();
        // DefaultInsertHandler's own insertion logic is not called, so only the bracket pair is
        // added.
        document.insertString(caretModel.getOffset(), "[]");
        caretModel.moveToOffset(caretModel.getOffset() + 1);
    }
}
