/*
 * Wraps an AST node as a PSI element with a required MAXDESCRIPTORPERRECORD token and an optional
 * integer literal token. ApexVisitor instances receive a dedicated visit callback and other
 * visitors the generic one. Both children are looked up from the node on each call.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamImpl extends ASTWrapperPsiElement implements ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam {

  public ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors go through the base implementation so that generic tree walks still reach
    // this element.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getIntegerLiteral() {
    // Returns null when there is no integer literal token among the children.
    return findChildByType(ApexTypes.INTEGER_LITERAL);
  }

  @Override
  @NotNull
  public PsiElement getMaxdescriptorperrecord() {
    // notNullChild flags a missing keyword token instead of passing null through a getter declared
    // NotNull.
    return notNullChild(findChildByType(ApexTypes.MAXDESCRIPTORPERRECORD));
  }

}
