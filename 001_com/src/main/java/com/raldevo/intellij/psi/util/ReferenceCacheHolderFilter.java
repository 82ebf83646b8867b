/*
 * Accepts only PSI elements that hold a reference cache, letting GlobalVariableExpressionEvaluator
 * pick out the elements whose references it resolves.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiElementFilter;

class ReferenceCacheHolderFilter implements PsiElementFilter {
  ReferenceCacheHolderFilter(GlobalVariableExpressionEvaluator evaluator) {

  }

  public boolean isAccepted(PsiElement element) {
    return element instanceof PsiReferenceCache.PsiReferenceCacheHolder;
  }
}
