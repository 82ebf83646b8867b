/*
 * Abstract insert handler that chooses the real handler for each insertion. It finds the PSI
 * element at the completion's tail offset and delegates to whatever getInsertHandler returns for
 * it. When the result is null, nothing extra is inserted.
 */
package com.raldevo.intellij.apex.completion;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiUtilCore;

import org.jetbrains.annotations.NotNull;

public abstract class ContextAwareInsertHandler implements InsertHandler<LookupElement> {

  @Override
  public void handleInsert(@NotNull InsertionContext context, @NotNull LookupElement item) {
    PsiElement element = PsiUtilCore.getElementAtOffset(context.getFile(), context.getTailOffset());
    InsertHandler<LookupElement> insertHandler = context != null ? getInsertHandler(element) : null;
    if(insertHandler != null) {
      insertHandler.handleInsert(context, item);
    }
  }

  /**
   * Receives the element at the tail offset, after the lookup text has been inserted; return null
   * to skip further insertion.
   */
  protected abstract InsertHandler<LookupElement> getInsertHandler(@NotNull PsiElement position);

}
