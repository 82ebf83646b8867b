/*
 * Chooses between two insert handlers based on where an accepted completion lands. inQuery takes
 * the element at the tail offset of the inserted text and looks for an enclosing
 * ApexQueryExpression. If one is found the query handler runs, otherwise the Apex handler runs.
 * Either handler may be null, and then completions in that context get no extra insert behaviour.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ContextAwareInsertHandler implements InsertHandler<LookupElement> {

    private final InsertHandler<LookupElement> apexInsertHandler;
    private final InsertHandler<LookupElement> queryInsertHandler;

    public ContextAwareInsertHandler(@Nullable InsertHandler<LookupElement> apexInsertHandler, @Nullable InsertHandler<LookupElement> queryInsertHandler) {
        this.apexInsertHandler = apexInsertHandler;
        this.queryInsertHandler = queryInsertHandler;
    }

    @Override
    public void handleInsert(InsertionContext insertionContext, LookupElement lookupElement) {
        if (inQuery(insertionContext)) {
            if (queryInsertHandler != null) queryInsertHandler.handleInsert(insertionContext, lookupElement);
        } else {
            if (apexInsertHandler != null) apexInsertHandler.handleInsert(insertionContext, lookupElement);
        }
    }

    private boolean inQuery(@NotNull InsertionContext insertionContext) {
        // The tail offset is the end of the inserted text, so the check uses the position just
        // after the accepted completion, not where typing started.
        PsiElement parent = PsiUtilCore.getElementAtOffset(insertionContext.getFile(), insertionContext.getTailOffset());
        ApexQueryExpression query = ApexPsiUtil.getParentOfType(parent, ApexQueryExpression.class, false);
        return query != null;
    }

}
