/*
 * Wraps an enum declaration node and gives typed access to its parts: annotations, modifiers, the
 * ENUM child, name, implements clause and body. Each getter looks only at direct children and
 * returns the first of the requested kind. Annotations, modifiers and the ENUM child are treated
 * as always present and are checked with notNullChild. The name, implements clause and body may be
 * missing and come back as null, so callers must check them. The second constructor builds the
 * same element from a stub, sharing the behaviour of ApexEnumDeclarationMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEnumAnnotations;
import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexEnumImplementsClause;
import com.raldevo.intellij.psi.ApexEnumModifiers;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexEnumDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEnumDeclarationImpl extends ApexEnumDeclarationMixin implements ApexEnumDeclaration {

  public ApexEnumDeclarationImpl(ASTNode node) {
    super(node);
  }

  public ApexEnumDeclarationImpl(ApexEnumDeclarationStub stub, IStubElementType stubType) {
    super(stub, stubType);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEnumDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexEnumAnnotations getEnumAnnotations() {
    return notNullChild(PsiTreeUtil.getChildOfType(this , ApexEnumAnnotations.class ));
  }

  @Override
  @Nullable
  public ApexEnumBody getEnumBody() {
    // Null when the body is absent, so the constant list of ApexEnumBodyImpl can be reached only
    // after a null check.
    return PsiTreeUtil.getChildOfType(this , ApexEnumBody.class );
  }

  @Override
  @Nullable
  public ApexEnumImplementsClause getEnumImplementsClause() {
    return PsiTreeUtil.getChildOfType(this , ApexEnumImplementsClause.class );
  }

  @Override
  @NotNull
  public ApexEnumModifiers getEnumModifiers() {
    return notNullChild(PsiTreeUtil.getChildOfType(this , ApexEnumModifiers.class ));
  }

  @Override
  @Nullable
  public ApexNameIdentifier getNameIdentifier() {
    return PsiTreeUtil.getChildOfType(this , ApexNameIdentifier.class );
  }

  @Override
  @NotNull
  public PsiElement getEnum() {
    // Unlike the other getters, this matches a child by its node type ENUM instead of by PSI
    // interface, and returns it as a plain PsiElement.
    return notNullChild(findChildByType(ENUM));
  }

}
