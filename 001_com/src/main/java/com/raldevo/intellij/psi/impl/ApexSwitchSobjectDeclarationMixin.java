/*
 * Shared behaviour for the variable declared by a switch when sObject clause, built either from an
 * AST node or from a stub. It reports itself as a private variable with the variable icon, takes
 * its expression type from its declared type, and has neither an annotations nor a modifiers
 * element.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.stub.ApexSwitchSobjectDeclarationStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSwitchSobjectDeclarationMixin extends ApexDeclarationMixin<ApexSwitchSobjectDeclarationStub>
    implements ApexSwitchSobjectDeclaration {

  public ApexSwitchSobjectDeclarationMixin(
      @NotNull ASTNode switchSobjectDeclaration) {
    super(switchSobjectDeclaration);
  }

  public ApexSwitchSobjectDeclarationMixin(ApexSwitchSobjectDeclarationStub switchSobjectDeclaration, IStubElementType elementType) {
    super(switchSobjectDeclaration, elementType);
  }

  /**
   * The platform's localized term for variable is used as the declaration kind shown to users.
   */
  public String getDeclarationTypeName() {
    return LangBundle.message("java.terms.variable");
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.VARIABLE;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    // When getType yields null, the expression type is null as well instead of raising an
    // exception.
    ApexType type = getType();
    return type != null ? type.getExpressionType() : null;
  }

  @Override
  protected PsiElement getAnnotationsElement() {
    // Returns null because this declaration has no annotations element of its own, and the
    // modifiers element below is null for the same reason.
    return null;
  }

  @Override
  protected PsiElement getModifiersElement() {
    return null;
  }

  @Override
  public Icon getElementIcon() {
    return RaldeVoIcons.VARIABLE_ICON;
  }

  @Override
  public Visibility getVisibility() {
    return Visibility.PRIVATE;
  }

}
