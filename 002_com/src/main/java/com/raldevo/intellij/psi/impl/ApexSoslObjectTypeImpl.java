/*
 * Wraps the parse-tree node for one object type entry in a SOSL query. It pairs a required sObject
 * type with an optional block of per-type fields and clauses, and Apex visitors dispatch to
 * visitSoslObjectType.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectType;
import com.raldevo.intellij.psi.ApexSoslObjectType;
import com.raldevo.intellij.psi.ApexSoslObjectTypeFields;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslObjectTypeImpl extends ASTWrapperPsiElement implements ApexSoslObjectType {
  public ApexSoslObjectTypeImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslObjectType(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public ApexSobjectType getSobjectType() {
    // The sObject type is the mandatory child, so its lookup goes through notNullChild, while the
    // fields block below may come back null.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexSobjectType.class));
  }

  @Nullable
  public ApexSoslObjectTypeFields getSoslObjectTypeFields() {
    return PsiTreeUtil.getChildOfType(this, ApexSoslObjectTypeFields.class);
  }
}
