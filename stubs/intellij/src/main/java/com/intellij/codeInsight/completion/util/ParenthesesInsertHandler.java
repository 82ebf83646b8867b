// Stand-in for the IntelliJ Platform: inserts parentheses after a completed call.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public abstract class ParenthesesInsertHandler<T extends LookupElement> implements InsertHandler<T> {
    public static final ParenthesesInsertHandler<LookupElement> WITH_PARAMETERS = new ParenthesesInsertHandler<>() {
        @Override
        protected boolean placeCaretInsideParentheses(InsertionContext context, LookupElement item) { return true; }
    };
    public static final ParenthesesInsertHandler<LookupElement> NO_PARAMETERS = new ParenthesesInsertHandler<>() {
        @Override
        protected boolean placeCaretInsideParentheses(InsertionContext context, LookupElement item) { return false; }
    };

    protected abstract boolean placeCaretInsideParentheses(InsertionContext context, T item);

    @Override
    public void handleInsert(@NotNull InsertionContext context, @NotNull T item) {
        Document document = context.getDocument();
        int tail = context.getTailOffset();
        CharSequence text = document.getCharsSequence();
        // This stub looks for an existing '(' only at the tail offset, while the platform handler
        // also skips whitespace and honours the typed completion character.
        if (tail >= text.length() || text.charAt(tail) != '(') document.insertString(tail, "()");
        context.getEditor().getCaretModel().moveToOffset(tail + (placeCaretInsideParentheses(context, item) ? 1 : 2));
    }
}
