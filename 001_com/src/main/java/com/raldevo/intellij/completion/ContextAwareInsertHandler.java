/*
 * Picks one of two optional insert handlers at insertion time. The query handler runs when the
 * text just completed sits inside an Apex query expression, and the Apex handler runs elsewhere. A
 * null handler for the matching context means nothing is done.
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
    public void handleInsert(InsertionContext context, LookupElement item) {
        // The context is checked when the item is inserted, not when the handler is built. This
        // means one handler instance can serve lookup elements used both inside and outside
        // queries.
        if (inQuery(context)) {
            if (queryInsertHandler != null) {
                queryInsertHandler.handleInsert(context, item);
            }
        } else if (apexInsertHandler != null) {
            apexInsertHandler.handleInsert(context, item);
        }
    }

    /**
     * Finds the PSI element at the tail offset, which is just after the inserted lookup string,
     * and checks whether that element or any of its ancestors is an ApexQueryExpression.
     */
    private boolean inQuery(@NotNull InsertionContext context) {
        PsiElement elementAtOffset = PsiUtilCore.getElementAtOffset(context.getFile(), context.getTailOffset());
        return ApexPsiUtil.getParentOfType(elementAtOffset, ApexQueryExpression.class, false) != null;
    }
}
