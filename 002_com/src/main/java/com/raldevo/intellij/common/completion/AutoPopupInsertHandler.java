/*
 * After a lookup item is inserted, this handler asks the IDE's auto-popup controller to open
 * member completion again in the same editor, so completion continues right after the inserted
 * text.
 */
package com.raldevo.intellij.common.completion;

import com.intellij.codeInsight.AutoPopupController;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

public class AutoPopupInsertHandler<T extends LookupElement> implements InsertHandler<T> {

    /**
     * Shared instance for plain lookup elements; the handler has no fields, so one object can
     * serve every insertion.
     */
    public static final AutoPopupInsertHandler<LookupElement> LOOKUP_ELEMENT_INSTANCE = new AutoPopupInsertHandler<>();

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull T item) {
        AutoPopupController.getInstance(context.getProject()).autoPopupMemberLookup(context.getEditor(), null);
    }
}
