/*
 * PSI wrapper for a trigger's list of DML events: it exposes the DML event children and routes
 * Apex visitors to their typed callback.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDmlEvent;
import com.raldevo.intellij.psi.ApexTriggerDmlEventList;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTriggerDmlEventListImpl extends ASTWrapperPsiElement implements ApexTriggerDmlEventList {
  public ApexTriggerDmlEventListImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTriggerDmlEventList(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get visitTriggerDmlEventList, and any other visitor falls back to the
    // platform's generic element handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexDmlEvent> getDmlEventList() {
    // Returns direct children only, in source order, and an empty list rather than null when no
    // event was parsed.
    List<ApexDmlEvent> _list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDmlEvent.class);
    return _list;
  }
}
