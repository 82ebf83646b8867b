/*
 * Runs several insert handlers for one accepted completion, in the order they were passed in. They
 * all share the same insertion context, so each handler sees the document and caret as the earlier
 * ones left them.
 */
package com.raldevo.intellij.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

public class CompositeInsertHandler implements InsertHandler {

    private final InsertHandler[] insertHandlers;

    public CompositeInsertHandler(InsertHandler... insertHandlers) {
        // The varargs array is kept as given. With no handlers, handleInsert does nothing.
        this.insertHandlers = insertHandlers;
    }

    @Override
    public void handleInsert(InsertionContext insertionContext, LookupElement lookupElement) {
        for (InsertHandler insertHandler : insertHandlers) {
            insertHandler.handleInsert(insertionContext, lookupElement);
        }
    }

}
