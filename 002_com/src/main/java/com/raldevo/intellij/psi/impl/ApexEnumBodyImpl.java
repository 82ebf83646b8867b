/*
 * Wraps an enum's body node and lists the constants declared in it, using the same typed visitor
 * dispatch as the other enum elements.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexEnumBodyImpl extends ASTWrapperPsiElement implements ApexEnumBody {

  public ApexEnumBodyImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEnumBody(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexEnumConstant> getEnumConstantList() {
    // Only direct children are collected, in declaration order; a body with no constants yields an
    // empty list, and a constant nested more than one level down would not be found.
    @SuppressWarnings({"UnnecessaryLocalVariable"})
    List<ApexEnumConstant> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexEnumConstant.class);
    return list;
  }

}
