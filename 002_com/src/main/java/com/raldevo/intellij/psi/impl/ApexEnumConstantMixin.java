/*
 * Gives an enum constant its declaration-level behaviour: it is labelled as a field and classed as
 * a variable, its type is the enum that contains it, and it borrows that enum's modifiers instead
 * of holding its own. Several methods go through getContainingTypeDeclaration, so all of them
 * depend on the constant sitting inside an enum declaration.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.stub.ApexEnumConstantStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

abstract public class ApexEnumConstantMixin extends ApexDeclarationMixin<ApexEnumConstantStub> implements ApexEnumConstant {
  public ApexEnumConstantMixin(@NotNull ASTNode variableDeclaration) {
    super(variableDeclaration);
  }

  public ApexEnumConstantMixin(ApexEnumConstantStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  @Override
  public String getDeclarationTypeName() {
    return LangBundle.message("java.terms.field");
  }

  @Override
  public ApexEnumDeclaration getContainingTypeDeclaration() {
    // The cast assumes the containing type is an enum; any other container would throw
    // ClassCastException here.
    return (ApexEnumDeclaration) super.getContainingTypeDeclaration();
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.VARIABLE;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {

    ApexEnumDeclaration enumDeclaration = getContainingTypeDeclaration();
    return new ApexExpressionType(this, enumDeclaration);
  }

  @Override
  public String getFullTypeName() {

    ApexEnumDeclaration enumDeclaration = getContainingTypeDeclaration();
    // A constant reports the enum's full name as its own type name, e.g. a constant of an enum
    // whose full name is Outer.Color reports Outer.Color.
    return enumDeclaration.getFullTypeName();
  }

  @Override
  protected PsiElement getAnnotationsElement() {
    return null;
  }

  @Override
  protected PsiElement getModifiersElement() {
    // Constants carry no modifier list of their own, so the enclosing enum's modifiers stand in
    // for them.
    return getContainingTypeDeclaration().getEnumModifiers();
  }

  @Override
  protected int setElementIconFlags(int flags) {
    // Extra presentation flags for the constant's icon
    flags |= 0x400;
    // Both bits are OR-ed into the incoming flags, so bits the caller already set are kept and
    // repeated calls give the same value.
    flags |= 0x200;
    return flags;
  }

  @Override
  public Icon getElementIcon() {
    return RaldeVoIcons.FIELD_ICON;
  }
}
