/*
 * Concrete element for a whole property declaration, created from a parsed AST node or from a stub
 * and adding visitor dispatch on top of ApexPropertyDeclarationMixin. Its typed getters find
 * annotations, modifiers, type, name and body among the direct children. The accessor elements
 * climb up to this node to borrow its type, name and visibility.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexPropertyAnnotations;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyModifiers;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexPropertyDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexPropertyDeclarationImpl extends ApexPropertyDeclarationMixin implements ApexPropertyDeclaration {

  public ApexPropertyDeclarationImpl(ASTNode node) {
    super(node);
  }

  public ApexPropertyDeclarationImpl(ApexPropertyDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitPropertyDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors reach visitPropertyDeclaration; other visitors get the inherited PSI
    // behaviour.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexNameIdentifier getNameIdentifier() {
    // notNullChild wraps each child lookup to meet the @NotNull contract these getters declare.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
  }

  @Override
  @NotNull
  public ApexPropertyAnnotations getPropertyAnnotations() {
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexPropertyAnnotations.class));
  }

  @Override
  @NotNull
  public ApexPropertyBody getPropertyBody() {
    // Gives the body holding the read and write accessors, which in turn find this declaration as
    // their parent property.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexPropertyBody.class));
  }

  @Override
  @NotNull
  public ApexPropertyModifiers getPropertyModifiers() {
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexPropertyModifiers.class));
  }

  @Override
  @NotNull
  public ApexType getType() {
    // The declared type node of the property; accessors return null from getType and take their
    // type information from this declaration instead.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
  }

}
