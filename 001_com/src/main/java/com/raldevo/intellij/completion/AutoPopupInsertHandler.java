/*
 * Insert handler that, once a lookup item has been inserted, asks the auto-popup controller to
 * open member completion again in the same editor.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

public class AutoPopupInsertHandler<T extends LookupElement> implements InsertHandler<T> {

    /**
     * Shared instance for plain LookupElement items; the handler keeps no state.
     */
    public static final AutoPopupInsertHandler<LookupElement> LOOKUP_ELEMENT_INSTANCE = new AutoPopupInsertHandler<>();

    @Override
    public void handleInsert(@NotNull final InsertionContext context, @NotNull final T item) {
        AutoPopupController.getInstance(context.getProject()).autoPopupMemberLookup(context.getEditor(), null);
    }
}
