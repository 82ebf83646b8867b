/*
 * Chains several insert handlers into one, running them in the order they were passed to the
 * constructor, each on the same context and lookup element.
 */
package com.raldevo.intellij.common.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

public class CompositeInsertHandler implements InsertHandler<LookupElement> {

    private final InsertHandler<LookupElement>[] insertHandlers;

    @SafeVarargs
    public CompositeInsertHandler(InsertHandler<LookupElement>... handlers) {
        // The varargs array is stored as given, so a call with no arguments yields a handler that
        // does nothing.
        insertHandlers = handlers;

    }

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement lookupElement) {
        // An exception from one handler ends the loop, so the handlers after it do not run.
        for(InsertHandler<LookupElement> handler : insertHandlers) {
            handler.handleInsert(context, lookupElement);
        }
    }
}
