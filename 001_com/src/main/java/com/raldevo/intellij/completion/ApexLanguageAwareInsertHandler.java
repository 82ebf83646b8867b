/*
 * Completion insert handler that chooses one of two delegates by where the insertion ended: inside
 * an Apex query expression the query handler runs, anywhere else the Apex handler runs. Either
 * delegate may be null, in which case insertion in that context gets no extra behaviour.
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

public class ApexLanguageAwareInsertHandler implements InsertHandler<LookupElement> {

    private final InsertHandler<LookupElement> apexInsertHandler;
    private final InsertHandler<LookupElement> queryInsertHandler;

    public ApexLanguageAwareInsertHandler(@Nullable final InsertHandler<LookupElement> apexInsertHandler,
                                          @Nullable final InsertHandler<LookupElement> queryInsertHandler) {
        this.apexInsertHandler = apexInsertHandler;
        this.queryInsertHandler = queryInsertHandler;
    }

    @Override
    public void handleInsert(@NotNull final InsertionContext context, @NotNull final LookupElement item) {
        if (inQuery(context)) {
            if (queryInsertHandler != null) {
                queryInsertHandler.handleInsert(context, item);
            }
        } else {
            if (apexInsertHandler != null) {
                apexInsertHandler.handleInsert(context, item);
            }
        }
    }

    private boolean inQuery(@NotNull final InsertionContext context) {
        // The element is taken at the tail offset, just after the inserted text, so the query test
        // reflects the document as it stands after insertion; the query expression is then
        // searched for from that element upward.
        final PsiElement location = PsiUtilCore.getElementAtOffset(context.getFile(), context.getTailOffset());
        if (ApexPsiUtil.getParentOfType(location, ApexQueryExpression.class, false) != null) {
            return true;
        }
        return false;
    }
}
