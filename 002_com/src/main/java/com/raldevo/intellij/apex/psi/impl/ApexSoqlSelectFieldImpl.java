/*
 * Wraps a SOQL select item that names a field and may carry an alias. The field-name getter
 * requires its child, while the alias getter may return null. Apex visitors are routed to
 * visitSoqlSelectField.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlSelectField;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlSelectFieldImpl extends ASTWrapperPsiElement implements ApexSoqlSelectField {

  public ApexSoqlSelectFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlSelectField(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexSobjectFieldName getSobjectFieldName() {
    // The field name is a required child: if the node has no field-name element, notNullChild
    // raises an error instead of returning null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class));
  }

  @Override
  @Nullable
  public ApexSoqlAlias getSoqlAlias() {
    // Returns the first direct alias child, or null when the field is selected without an alias.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlAlias.class);
  }

}
