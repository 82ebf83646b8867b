/*
 * Replaces the text just before the caret with another string and leaves the caret after the new
 * text. It expects `fromString` to be what was just typed or inserted.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class StringReplacementInsertHandler implements InsertHandler {

    private final String fromString;
    private final String toString;

    public StringReplacementInsertHandler(@NotNull String fromString, @NotNull String toString) {
        this.fromString = fromString;
        this.toString = toString;
    }

    @Override
    public void handleInsert(InsertionContext insertionContext, LookupElement lookupElement) {
        Editor editor = insertionContext.getEditor();
        Document document = editor.getDocument();
        CaretModel caretModel = editor.getCaretModel();
        // Nothing checks that the text before the caret equals `fromString`; only its length is
        // used. Example: from "Agri" to "Agriculture" with the caret at 14 gives start 10.
        int selectionEnd = caretModel.getOffset();
        int selectionStart = selectionEnd - fromString.length();
        // The caret moves to the start before the deletion, so it is never inside the removed
        // range.
        caretModel.moveToOffset(selectionStart);
        document.deleteString(selectionStart, selectionEnd);
        document.insertString(selectionStart, toString);
        // Continuing the example: the caret goes to 10 + 11 = 21, directly after the replacement.
        caretModel.moveToOffset(selectionStart + toString.length());
    }

}
