/*
 * Completion insert handler that puts "[]" at the caret offset. It then moves the caret one
 * position forward from its offset as read after the insertion, not from the offset used for the
 * insert.
 */
package com.raldevo.intellij.apex.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class ArrayBoundsInsertHandler implements InsertHandler<LookupElement> {
    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
        Editor editor = context.getEditor();
        Document document = editor.getDocument();
        CaretModel caretModel = editor.getCaretModel();
        document.insertString(caretModel.getOffset(), "[]");
        caretModel.moveToOffset(caretModel.getOffset() + 1);
    }
}
