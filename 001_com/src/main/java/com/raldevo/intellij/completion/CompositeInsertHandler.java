/*
 * Runs the given insert handlers one after another, in argument order, on the same context and
 * item. This lets one lookup element combine several insert behaviours.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.completion.DefaultInsertHandler;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

public class CompositeInsertHandler extends DefaultInsertHandler {

    private final InsertHandler[] insertHandlers;

    /**
     * The varargs array is stored as passed. With no handlers, insertion does nothing, because
     * DefaultInsertHandler's own logic is never called.
     */
    public CompositeInsertHandler(InsertHandler... insertHandlers) {
        this.insertHandlers = insertHandlers;
    }

    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
        for (InsertHandler insertHandler : insertHandlers) {
            insertHandler.handleInsert(context, item);
        }
    }
}
