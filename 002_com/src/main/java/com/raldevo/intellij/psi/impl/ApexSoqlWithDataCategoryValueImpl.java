/*
 * PSI node for a single data-category value, made of one identifier token. Apex visitors get the
 * value-specific callback, and other visitors use the generic dispatch.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlWithDataCategoryValue;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlWithDataCategoryValueImpl extends ASTWrapperPsiElement implements ApexSoqlWithDataCategoryValue {

  public ApexSoqlWithDataCategoryValueImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlWithDataCategoryValue(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getIdent() {
    // The identifier is mandatory for this node, so it is read through notNullChild rather than
    // returned as a possible null.
    return notNullChild(findChildByType(ApexTypes.IDENT));
  }

}
