/*
 * The PSI element for a type reference, created only from an AST node. Each accessor returns the
 * matching direct child (array bounds, collection, declared or primitive type), or null when that
 * kind is absent. Apex visitors are routed to visitType, and all other behaviour comes from
 * ApexTypeMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexCollectionType;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexPrimitiveType;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTypeImpl extends ApexTypeMixin implements ApexType {

  public ApexTypeImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not Apex visitors fall back to generic element handling.
    if (visitor instanceof ApexVisitor) ((ApexVisitor) visitor).visitType(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexArrayBounds getArrayBounds() {
    // Array bounds are null unless the reference carries array brackets.
    return findChildByClass(ApexArrayBounds.class);
  }

  @Override
  @Nullable
  public ApexCollectionType getCollectionType() {
    return findChildByClass(ApexCollectionType.class);
  }

  @Override
  @Nullable
  public ApexDeclaredType getDeclaredType() {
    return findChildByClass(ApexDeclaredType.class);
  }

  @Override
  @Nullable
  public ApexPrimitiveType getPrimitiveType() {
    return findChildByClass(ApexPrimitiveType.class);
  }

}
