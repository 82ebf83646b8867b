/*
 * PSI element for an interface method declaration, built either from a parsed AST node or from
 * stub data, with most behaviour coming from ApexInterfaceMethodDeclarationMixin. Its getters find
 * direct children. The parameters, annotations and name are required. The return type and the void
 * keyword are each optional, so callers check one or the other.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexFormalParameters;
import com.raldevo.intellij.psi.ApexInterfaceMethodAnnotations;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexInterfaceMethodDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInterfaceMethodDeclarationImpl extends ApexInterfaceMethodDeclarationMixin implements ApexInterfaceMethodDeclaration {

  public ApexInterfaceMethodDeclarationImpl(ASTNode node) {
    super(node);
  }

  /**
   * This constructor is used when the element is recreated from stub data instead of a parsed
   * tree.
   */
  public ApexInterfaceMethodDeclarationImpl(ApexInterfaceMethodDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public void accept(@org.jetbrains.annotations.NotNull ApexVisitor visitor) {
    visitor.visitInterfaceMethodDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Typed visitors get visitInterfaceMethodDeclaration, and all others fall back to the
    // superclass handling.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @NotNull
  public ApexFormalParameters getFormalParameters() {
    // notNullChild throws instead of returning null, so this relies on the parser always attaching
    // a parameter list child.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexFormalParameters.class));
  }

  @Override
  @NotNull
  public ApexInterfaceMethodAnnotations getInterfaceMethodAnnotations() {
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexInterfaceMethodAnnotations.class));
  }

  @Override
  @NotNull
  public ApexNameIdentifier getNameIdentifier() {
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
  }

  @Override
  @Nullable
  public ApexType getType() {
    // Returns null when no type child exists, as for a method returning void; the mixin then
    // checks getVoid.
    return PsiTreeUtil.getChildOfType(this, ApexType.class);
  }

  @Override
  @Nullable
  public PsiElement getVoid() {
    return findChildByType(VOID);
  }

}
