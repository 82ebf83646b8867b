/*
 * PSI node for a list instance initializer. Apex visitors go to visitListInstanceInitializer. Two
 * accessors return direct children, one for nested array initializers and one for plain
 * expressions, each in source order and each possibly empty.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexListInstanceInitializerImpl extends ASTWrapperPsiElement implements ApexListInstanceInitializer {

  public ApexListInstanceInitializerImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitListInstanceInitializer(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Other visitors fall back to the inherited handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexArrayInitializer> getArrayInitializerList() {
    // Only direct children are searched, so deeper array initializers belong to their own parents.
    // The result is an empty list when there are none.
    List<ApexArrayInitializer> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexArrayInitializer.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Expressions nested inside an array initializer child are not included here, because only
    // this node's own children are searched.
    List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    return list;
  }

}
