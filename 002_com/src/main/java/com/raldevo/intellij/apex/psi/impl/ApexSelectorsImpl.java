/*
 * Groups the selector nodes parsed after an expression and returns them by PSI type, searching
 * only direct children on each call. Array-index selectors come back as a list, while class,
 * invocation and new selectors are looked up singly.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayIndexSelector;
import com.raldevo.intellij.apex.psi.ApexClassSelector;
import com.raldevo.intellij.apex.psi.ApexInvocationSelector;
import com.raldevo.intellij.apex.psi.ApexNewSelector;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSelectorsImpl extends ASTWrapperPsiElement implements ApexSelectors {
  public ApexSelectorsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSelectors(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexArrayIndexSelector> getArrayIndexSelectorList() {
    // Empty list, not null, when no array-index selector is present; the order matches the source.
    List<ApexArrayIndexSelector> children = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArrayIndexSelector.class);
    return children;
  }

  @Override
  @Nullable
  public ApexClassSelector getClassSelector() {
    // Returns the first matching direct child or null; the same rule holds for the invocation and
    // new selector getters below, so any later child of the same type is ignored.
    return PsiTreeUtil.getChildOfType(this, ApexClassSelector.class);
  }

  @Override
  @Nullable
  public ApexInvocationSelector getInvocationSelector() {
    return PsiTreeUtil.getChildOfType(this, ApexInvocationSelector.class);
  }

  @Override
  @Nullable
  public ApexNewSelector getNewSelector() {
    return PsiTreeUtil.getChildOfType(this, ApexNewSelector.class);
  }
}
