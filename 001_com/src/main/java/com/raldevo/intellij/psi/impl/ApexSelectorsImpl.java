/*
 * AST-backed PSI node for a chain of selectors. It dispatches to the Apex visitor and looks up its
 * typed child nodes on each call from the underlying tree rather than caching them.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayIndexSelector;
import com.raldevo.intellij.psi.ApexClassSelector;
import com.raldevo.intellij.psi.ApexInvocationSelector;
import com.raldevo.intellij.psi.ApexNewSelector;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSelectorsImpl extends ASTWrapperPsiElement implements ApexSelectors {

  public ApexSelectorsImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get the specific visitSelectors callback, and any other visitor falls back to
    // the default element handling.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSelectors(this);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexArrayIndexSelector> getArrayIndexSelectorList() {
    // Returns every direct child of this type in source order, or an empty list when there is
    // none, since several array index selectors can follow one another.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArrayIndexSelector.class);}

  @Override
  @Nullable
  public ApexClassSelector getClassSelector() {
    // Only the first matching direct child is returned, and null when the chain has no class
    // selector.
    return findChildByClass(ApexClassSelector.class);
  }

  @Override
  @Nullable
  public ApexInvocationSelector getInvocationSelector() {
    return findChildByClass(ApexInvocationSelector.class);
  }

  @Override
  @Nullable
  public ApexNewSelector getNewSelector() {
    return findChildByClass(ApexNewSelector.class);
  }

}
