/*
 * AST-backed PSI node for a list view name in a SOSL clause. It may hold an identifier and a
 * RECENT keyword token, each looked up among its direct children on every call.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexSoslListViewName;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslListViewNameImpl extends ASTWrapperPsiElement implements ApexSoslListViewName {

  public ApexSoslListViewNameImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors receive visitSoslListViewName, and any other visitor gets the default element
    // handling.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoslListViewName(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexIdentifier getIdentifier() {
    return findChildByClass(ApexIdentifier.class);
  }

  @Override
  @Nullable
  public PsiElement getRecent() {
    // The keyword is matched by token type rather than PSI class because it is a leaf token, and
    // the result is null when it is absent.
    return findChildByType(ApexTypes.RECENT);
  }

}
