/*
 * Completion insert handler that applies a fixed TailType after the inserted item. It places the
 * caret at the selection end, lets the tail process from there, then clears any selection.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.TailType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Editor;

import org.jetbrains.annotations.NotNull;

public class TailTypeInsertHandler implements InsertHandler<LookupElement> {

    private final TailType tailType;

    public TailTypeInsertHandler(@NotNull final TailType tailType) {
        this.tailType = tailType;
    }

    @Override
    public void handleInsert(final InsertionContext insertionContext, final LookupElement item) {
        final Editor editor = insertionContext.getEditor();
        // The caret moves to the selection end first, so the tail is applied after all of the
        // inserted text.
        editor.getCaretModel().moveToOffset(insertionContext.getSelectionEndOffset());
        tailType.processTail(editor, insertionContext.getSelectionEndOffset());
        editor.getSelectionModel().removeSelection();
    }
}
