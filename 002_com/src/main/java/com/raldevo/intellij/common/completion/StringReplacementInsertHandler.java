/*
 * Completion insert handler that replaces the text just before the caret, taken to be fromString,
 * with toString and leaves the caret after the replacement.
 */
package com.raldevo.intellij.common.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class StringReplacementInsertHandler implements InsertHandler<LookupElement> {
    private final String fromString;
    private final String toString;

    public StringReplacementInsertHandler(@NotNull String fromString, @NotNull String toString) {
        this.fromString = fromString;
        this.toString = toString;
    }

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        Editor editor = context.getEditor();
        Document document = editor.getDocument();
        CaretModel caretModel = editor.getCaretModel();

        final int offset = caretModel.getOffset();
        // Start of the text to replace, e.g. a caret at 20 with fromString "foo" gives 17; the
        // caret must be at least fromString.length() from the document start.
        final int newStartOffset = offset - fromString.length();
        caretModel.moveToOffset(newStartOffset);
        document.deleteString(newStartOffset, offset);
        document.insertString(newStartOffset, toString);
        // Continuing the example, toString "barbaz" is inserted at 17 and the caret lands at 23,
        // right after it.
        caretModel.moveToOffset(newStartOffset + toString.length());
    }
}
