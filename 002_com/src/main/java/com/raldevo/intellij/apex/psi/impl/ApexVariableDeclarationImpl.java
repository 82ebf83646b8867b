/*
 * PSI node for one declared variable name, which can carry array bounds, an array initializer or
 * an initializer expression, and can be built from the syntax tree or from a stub. The inherited
 * mixin supplies type lookup, caching and deletion, and this class adds visitor dispatch and
 * lookups of its direct children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexArrayBounds;
import com.raldevo.intellij.apex.psi.ApexArrayInitializer;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexVariableDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexVariableDeclarationImpl extends ApexVariableDeclarationMixin implements ApexVariableDeclaration {

  public ApexVariableDeclarationImpl(ASTNode node) {
    super(node);
  }

  /**
   * Stub-based constructor, which lets the element exist from stub index data without a parsed
   * tree.
   */
  public ApexVariableDeclarationImpl(ApexVariableDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitVariableDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only Apex visitors get the specific callback; any other visitor goes through the default
    // element handling.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Nullable
  @Override
  public ApexArrayBounds getArrayBounds() {
    return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
  }

  @Nullable
  @Override
  public ApexArrayInitializer getArrayInitializer() {
    return PsiTreeUtil.getChildOfType(this, ApexArrayInitializer.class);
  }

  @Nullable
  @Override
  public ApexExpression getExpression() {
    // getChildOfType returns the first direct child of this type, or null when the declarator has
    // no initializer expression.
    return PsiTreeUtil.getChildOfType(this, ApexExpression.class);
  }

  @NotNull
  @Override
  public ApexNameIdentifier getNameIdentifier() {
    // The name is treated as mandatory: notNullChild throws instead of returning null, so callers
    // never null-check it.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
  }

}
