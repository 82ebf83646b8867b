/*
 * Wraps the parse-tree node for the list of object types in a SOSL query and exposes its entries
 * in order; Apex visitors dispatch to visitSoslObjectTypes.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoslObjectType;
import com.raldevo.intellij.psi.ApexSoslObjectTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoslObjectTypesImpl extends ASTWrapperPsiElement implements ApexSoslObjectTypes {
  public ApexSoslObjectTypesImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoslObjectTypes(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<ApexSoslObjectType> getSoslObjectTypeList() {
    // Collects the direct ApexSoslObjectType children in tree order and skips child nodes of any
    // other type. It returns an empty list, not null, when there are none.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoslObjectType.class);
  }
}
