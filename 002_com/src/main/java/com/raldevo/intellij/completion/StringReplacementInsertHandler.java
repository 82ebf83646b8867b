/*
 * Completion insert handler that replaces a fixed string before the caret with another through
 * document delete and insert calls, then leaves the caret at the end of the replacement.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

// Replaces the fromString just before the caret with the toString and moves the caret after it.
public class StringReplacementInsertHandler implements InsertHandler {

    private final String fromString;
    private final String toString;

    public StringReplacementInsertHandler(@NotNull final String fromString, @NotNull final String toString) {
        this.fromString = fromString;
        this.toString = toString;
    }

    @Override
    public void handleInsert(InsertionContext insertionContext, LookupElement item) {
        final Editor editor = insertionContext.getEditor();
        final Document document = editor.getDocument();
        final CaretModel caretModel = editor.getCaretModel();
        // The caret must sit right after fromString. The text there is not checked, so whatever
        // occupies that span is deleted.
        final int afterFromString = caretModel.getOffset();
        final int beforeFromString = afterFromString - fromString.length();
        // The caret moves to the start before the edit and is set explicitly afterwards, so its
        // final place does not depend on how the edits shift it.
        caretModel.moveToOffset(beforeFromString);
        document.deleteString(beforeFromString, afterFromString);
        document.insertString(beforeFromString, toString);
        // For example, with the caret at 10, fromString "ab" and toString "xyz": characters 8 to
        // 10 are deleted, "xyz" is inserted at 8, and the caret ends at 11.
        final int afterToString = beforeFromString + toString.length();
        caretModel.moveToOffset(afterToString);
    }
}
