/*
 * Wraps the parse-tree node of an enum's implements clause, routing Apex visitors to their
 * enum-implements callback and exposing the clause's keyword and its optional interface list.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEnumImplementsClause;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEnumImplementsClauseImpl extends ASTWrapperPsiElement implements ApexEnumImplementsClause {

  public ApexEnumImplementsClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEnumImplementsClause(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not Apex visitors get the generic element visit.
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexImplementedInterfaces getImplementedInterfaces() {
    // Returns null when the clause has no interface list, for example in incomplete code.
    return PsiTreeUtil.getChildOfType(this, ApexImplementedInterfaces.class);
  }

  @Override
  @NotNull
  public PsiElement getImplements() {
    // The keyword is declared not-null, unlike the interface list.
    return notNullChild(findChildByType(ApexTypes.IMPLEMENTS));
  }

}
