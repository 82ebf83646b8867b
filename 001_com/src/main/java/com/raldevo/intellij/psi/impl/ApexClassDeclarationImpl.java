/*
 * PSI element for a class declaration, backed by either a syntax node or a stub. Declaration
 * behaviour comes from the mixin, and this class adds visitor dispatch and typed accessors for the
 * class's parts. Annotations, modifiers and the class keyword are treated as required children.
 * Body, extends clause, implements clause and name identifier are optional and may be null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassAnnotations;
import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexClassExtendsClause;
import com.raldevo.intellij.psi.ApexClassImplementsClause;
import com.raldevo.intellij.psi.ApexClassModifiers;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexClassDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassDeclarationImpl extends ApexClassDeclarationMixin implements ApexClassDeclaration {
  public ApexClassDeclarationImpl(ASTNode node) {
    super(node);
  }

  public ApexClassDeclarationImpl(ApexClassDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // An ApexVisitor gets visitClassDeclaration, while other visitors take the generic path.
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitClassDeclaration(this);
    else super.accept(visitor);
  }

  @NotNull
  @Override
  public ApexClassAnnotations getClassAnnotations() {
    // The findNotNull lookups expect the child to exist rather than return null, so callers may
    // skip null checks. A tree lacking these children fails at this call.
    return findNotNullChildByClass(ApexClassAnnotations.class);
  }

  @Nullable
  @Override
  public ApexClassBody getClassBody() {
    // Optional parts return null when the child is absent, so every caller must check before use.
    return findChildByClass(ApexClassBody.class);
  }

  @Nullable
  @Override
  public ApexClassExtendsClause getClassExtendsClause() {
    return findChildByClass(ApexClassExtendsClause.class);
  }

  @Nullable
  @Override
  public ApexClassImplementsClause getClassImplementsClause() {
    return findChildByClass(ApexClassImplementsClause.class);
  }

  @NotNull
  @Override
  public ApexClassModifiers getClassModifiers() {
    return findNotNullChildByClass(ApexClassModifiers.class);
  }

  @Nullable
  @Override
  public ApexNameIdentifier getNameIdentifier() {
    return findChildByClass(ApexNameIdentifier.class);
  }

  @NotNull
  @Override
  public PsiElement getApexClass() {
    // APEX_CLASS is used unqualified, so it must be inherited through a superclass or an
    // implemented interface.
    return findNotNullChildByType(APEX_CLASS);
  }
}
