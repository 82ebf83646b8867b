/*
 * PSI element for an Apex enum declaration, built either from a parsed AST node or from a stored
 * stub. Visitor calls are routed to the Apex-specific callback, and each getter finds a direct
 * child, by PSI class or by element type, while the enum-specific behaviour is inherited from the
 * mixin.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexEnumAnnotations;
import com.raldevo.intellij.apex.psi.ApexEnumBody;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumModifiers;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexEnumDeclarationStub;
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

  public ApexEnumDeclarationImpl(ApexEnumDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEnumDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Only an ApexVisitor has the enum-specific callback, so any other visitor falls back to the
    // generic PSI dispatch.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexEnumAnnotations getEnumAnnotations() {
    ApexEnumAnnotations child = (ApexEnumAnnotations) PsiTreeUtil.getChildOfType(this, ApexEnumAnnotations.class);
    // The getter is declared non-null, so the possibly null lookup result is passed through
    // notNullChild rather than returned directly.
    return notNullChild(child);
  }

  @Override
  @Nullable
  public ApexEnumBody getEnumBody() {
    // Returns null when the declaration has no body child.
    return (ApexEnumBody) PsiTreeUtil.getChildOfType(this, ApexEnumBody.class);
  }

  @Override
  @NotNull
  public ApexEnumModifiers getEnumModifiers() {
    ApexEnumModifiers child = (ApexEnumModifiers) PsiTreeUtil.getChildOfType(this, ApexEnumModifiers.class);
    return notNullChild(child);
  }

  @Override
  @Nullable
  public ApexNameIdentifier getNameIdentifier() {
    return (ApexNameIdentifier) PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
  }

  @Override
  @NotNull
  public PsiElement getEnum() {
    // Looked up by the ENUM element type rather than by PSI class, because the result is typed
    // only as a plain PsiElement.
    PsiElement child = findChildByType(ENUM);
    return notNullChild(child);
  }

}
