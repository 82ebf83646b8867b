/*
 * Concrete PSI element for a new selector: accept sends Apex visitors to visitNewSelector and
 * hands any other visitor to the default handling, while getNew returns the required NEW keyword
 * child; reference resolution is inherited from ApexNewSelectorMixin.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexNewSelector;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexNewSelectorImpl extends ApexNewSelectorMixin implements ApexNewSelector {

  public ApexNewSelectorImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitNewSelector(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public PsiElement getNew() {
    PsiElement ret = (PsiElement) notNullChild(findChildByType(ApexTypes.NEW));
    return ret;
  }
}
