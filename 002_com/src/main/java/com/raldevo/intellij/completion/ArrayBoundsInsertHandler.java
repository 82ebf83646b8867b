/*
 * Inserts an empty pair of square brackets at the caret when a completion is accepted, then moves
 * the caret one position past the caret offset read after the insertion.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

public class ArrayBoundsInsertHandler implements InsertHandler {

    @Override
    public void handleInsert(InsertionContext insertionContext, LookupElement lookupElement) {

        Editor editor = insertionContext.getEditor();
        Document document = editor.getDocument();
        CaretModel caretModel = editor.getCaretModel();
        String arrayBoundsString = "[]";

        // Insert the brackets and place the caret between them
        document.insertString(caretModel.getOffset(), arrayBoundsString);
        caretModel.moveToOffset(caretModel.getOffset() + 1);
    }

}
