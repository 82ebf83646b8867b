/*
 * Provides the concrete element for a variable declarator, created either from an AST node or from
 * a stub. It dispatches visitors to visitVariableDeclaration and finds its optional children
 * (array bounds, array initializer, expression) and its required name identifier by child class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexVariableDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexVariableDeclarationImpl extends ApexVariableDeclarationMixin implements ApexVariableDeclaration {
  public ApexVariableDeclarationImpl(final ASTNode type) {
    super(type);
  }

  public ApexVariableDeclarationImpl(final ApexVariableDeclarationStub stub, final IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    // A null visitor is rejected with IllegalArgumentException before any dispatch happens.
    if (visitor == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/raldevo/intellij/psi/impl/ApexVariableDeclarationImpl", "accept"));
    }
    // Only an ApexVisitor gets the specific callback; every other visitor goes through the generic
    // PSI accept.
    if (visitor instanceof ApexVisitor) ((ApexVisitor) visitor).visitVariableDeclaration(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexArrayBounds getArrayBounds() {
    return findChildByClass(ApexArrayBounds.class);
  }

  @Override
  @Nullable
  public ApexArrayInitializer getArrayInitializer() {
    return findChildByClass(ApexArrayInitializer.class);
  }

  @Override
  @Nullable
  public ApexExpression getExpression() {
    // findChildByClass returns the first child of that class, or null when there is no initializer
    // expression.
    return (ApexExpression)findChildByClass(ApexExpression.class);
  }

  @Override
  @NotNull
  public ApexNameIdentifier getNameIdentifier() {
    final ApexNameIdentifier tmp = findNotNullChildByClass(ApexNameIdentifier.class);
    // The name identifier is required, so its absence raises IllegalStateException instead of
    // returning null.
    if (tmp == null) {
      throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexVariableDeclarationImpl", "getNameIdentifier"));
    }
    return tmp;
  }
}
