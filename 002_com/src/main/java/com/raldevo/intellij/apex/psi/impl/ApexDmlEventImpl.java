/*
 * PSI node for a DML event made of a required timing part and an optional operation part. It sends
 * Apex visitors to visitDmlEvent and finds both parts among its direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDmlEvent;
import com.raldevo.intellij.apex.psi.ApexDmlEventOperation;
import com.raldevo.intellij.apex.psi.ApexDmlEventTiming;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDmlEventImpl extends ASTWrapperPsiElement implements ApexDmlEvent {

  public ApexDmlEventImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitDmlEvent(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public ApexDmlEventOperation getDmlEventOperation() {
    // Returns null when no operation child is present.
    return PsiTreeUtil.getChildOfType(this, ApexDmlEventOperation.class);
  }

  @Override
  @NotNull
  public ApexDmlEventTiming getDmlEventTiming() {
    // The timing child is required, and notNullChild enforces the @NotNull contract on the first
    // matching direct child.
    ApexDmlEventTiming byType = PsiTreeUtil.getChildOfType(this, ApexDmlEventTiming.class);
    ApexDmlEventTiming child = notNullChild(byType);
    return child;
  }
}
