/*
 * Wraps a boolean literal node, sends Apex visitors to their literal callback and exposes
 * whichever keyword token, true or false, the node holds.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexBooleanLiteralImpl extends ASTWrapperPsiElement implements ApexBooleanLiteral {

  public ApexBooleanLiteralImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitBooleanLiteral(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors go to the superclass, so generic tree walks still reach this node.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getFalse() {
    // Returns null when the node has no FALSE token child, so a true literal yields null here.
    return findChildByType(ApexTypes.FALSE);
  }

  @Override
  @Nullable
  public PsiElement getTrue() {
    return findChildByType(ApexTypes.TRUE);
  }

}
