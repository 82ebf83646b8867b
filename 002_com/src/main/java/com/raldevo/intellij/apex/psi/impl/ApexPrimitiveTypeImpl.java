/*
 * PSI node for an Apex primitive type keyword. It sends Apex visitors to visitPrimitiveType and
 * gives one nullable getter per keyword token; each getter returns the child of that token type
 * found by findChildByType. Reference resolution and the declaration cache come from
 * ApexPrimitiveTypeMixin.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexPrimitiveType;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPrimitiveTypeImpl extends ApexPrimitiveTypeMixin implements ApexPrimitiveType {

  public ApexPrimitiveTypeImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitPrimitiveType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // A visitor that is not an ApexVisitor falls back to generic PSI dispatch, so plain
    // PsiElementVisitors still reach this node.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getBlob() {
    // Each getter returns null unless the node holds that keyword; for an Integer keyword
    // getInteger returns the token while getBlob returns null.
    return findChildByType(ApexTypes.BLOB);
  }

  @Override
  @Nullable
  public PsiElement getBoolean() {
    return findChildByType(ApexTypes.BOOLEAN);
  }

  @Override
  @Nullable
  public PsiElement getDate() {
    return findChildByType(ApexTypes.DATE);
  }

  @Override
  @Nullable
  public PsiElement getDatetime() {
    return findChildByType(ApexTypes.DATETIME);
  }

  @Override
  @Nullable
  public PsiElement getDecimal() {
    return findChildByType(ApexTypes.DECIMAL);
  }

  @Override
  @Nullable
  public PsiElement getDouble() {
    return findChildByType(ApexTypes.DOUBLE);
  }

  @Override
  @Nullable
  public PsiElement getId() {
    return findChildByType(ApexTypes.ID);
  }

  @Override
  @Nullable
  public PsiElement getInteger() {
    return findChildByType(ApexTypes.INTEGER);
  }

  @Override
  @Nullable
  public PsiElement getLong() {
    return findChildByType(ApexTypes.LONG);
  }

  @Override
  @Nullable
  public PsiElement getString() {
    return findChildByType(ApexTypes.STRING);
  }

  @Override
  @Nullable
  public PsiElement getTime() {
    return findChildByType(ApexTypes.TIME);
  }
}
