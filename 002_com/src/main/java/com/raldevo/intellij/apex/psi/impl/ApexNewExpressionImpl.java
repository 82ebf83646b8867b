/*
 * PSI element for an Apex `new` expression. Every child getter returns the first direct child of
 * the requested PSI type, or null when there is none. Which ones are present depends on the form
 * being created: declared or primitive type, list, set or map collection, or one of the array,
 * list or map initializers. Only the `new` keyword is required.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexListCollection;
import com.raldevo.intellij.apex.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexMapCollection;
import com.raldevo.intellij.apex.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexSetCollection;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("ALL")
public class ApexNewExpressionImpl extends ApexNewExpressionMixin implements ApexNewExpression {

  /**
   * Wraps the parsed node; lookups read its children on demand and nothing is cached here.
   */
  public ApexNewExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitNewExpression(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not ApexVisitor get the inherited generic dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexArrayInstanceInitializer getArrayInstanceInitializer() {
    // Looks only at direct children, not deeper descendants.
    return PsiTreeUtil.getChildOfType(this, ApexArrayInstanceInitializer.class);
  }

  @Override
  @Nullable
  public ApexDeclaredType getDeclaredType() {
    // Null unless the expression names a declared type.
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
    // Null unless a map collection type is being created.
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
    // Null unless the created type is primitive.
    return PsiTreeUtil.getChildOfType(this, ApexPrimitiveType.class);
  }

  @Override
  @Nullable
  public ApexSelectors getSelectors() {
    // Null when no selectors follow the expression.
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
    // Fails through notNullChild if the `new` token is missing, unlike the nullable getters above.
    return notNullChild(findChildByType(ApexTypes.NEW));
  }

}
