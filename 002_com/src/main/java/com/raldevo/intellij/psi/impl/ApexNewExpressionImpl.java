/*
 * Represents an Apex new expression in the PSI tree, with its further behaviour inherited from
 * ApexNewExpressionMixin. accept routes Apex visitors to visitNewExpression. Each nullable getter
 * returns the first direct child of one part type, or null when the expression has no such part,
 * so which getters return values depends on the form the parser built. Only the new keyword is
 * required.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayInstanceInitializer;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexListCollection;
import com.raldevo.intellij.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.psi.ApexMapCollection;
import com.raldevo.intellij.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexSelectors;
import com.raldevo.intellij.psi.ApexSetCollection;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexNewExpressionImpl extends ApexNewExpressionMixin implements ApexNewExpression {

  public ApexNewExpressionImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitNewExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Non-Apex visitors fall back to the superclass, which keeps generic tree walkers working.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexArrayInstanceInitializer getArrayInstanceInitializer() {
    // PsiTreeUtil.getChildOfType checks direct children only, so a matching element nested deeper
    // is not returned.
    return PsiTreeUtil.getChildOfType(this, ApexArrayInstanceInitializer.class);
  }

  @Override
  @Nullable
  public ApexDeclaredType getDeclaredType() {
    return PsiTreeUtil.getChildOfType(this, ApexDeclaredType.class);
  }

  @Override
  @Nullable
  public ApexListCollection getListCollection() {
    return PsiTreeUtil.getChildOfType(this, ApexListCollection.class);
  }

  @Override
  @Nullable
  public ApexListInstanceInitializer getListInstanceInitializer() {
    return PsiTreeUtil.getChildOfType(this, ApexListInstanceInitializer.class);
  }

  @Override
  @Nullable
  public ApexMapCollection getMapCollection() {
    return PsiTreeUtil.getChildOfType(this, ApexMapCollection.class);
  }

  @Override
  @Nullable
  public ApexMapInstanceInitializer getMapInstanceInitializer() {
    return PsiTreeUtil.getChildOfType(this, ApexMapInstanceInitializer.class);
  }

  @Override
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
  }

  @Override
  @Nullable
  public ApexSelectors getSelectors() {
    // Selectors following the constructed value are looked up like the other parts and may be
    // absent.
    return PsiTreeUtil.getChildOfType(this, ApexSelectors.class);
  }

  @Override
  @Nullable
  public ApexSetCollection getSetCollection() {
    return PsiTreeUtil.getChildOfType(this, ApexSetCollection.class);
  }

  @Override
  @NotNull
  public PsiElement getNew() {
    // The new keyword is required by this element's contract, so this getter is declared @NotNull.
    return notNullChild(findChildByType(ApexTypes.NEW));
  }

}
