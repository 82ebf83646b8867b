/*
 * Supplies the behaviour shared by a local variable declaration group such as String one, two,
 * three, where one type covers several variable declarations. Type questions go to the group's
 * ApexType. Name and icon questions go to the first variable declaration in the group.
 * getVariableDeclarations picks stub data when a stub exists and PSI children otherwise, and both
 * getNameIdentifier and getElementIcon rely on it through getFirstVariableDeclaration.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.RaldeVoIcons;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.stub.ApexLocalVariableDeclarationStub;
import com.raldevo.symtab.ApexIdentifierType;
import com.raldevo.util.TypedArrayFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LangBundle;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;

import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public abstract class ApexLocalVariableDeclarationMixin extends ApexDeclarationMixin<ApexLocalVariableDeclarationStub>
  implements ApexLocalVariableDeclaration {

  public ApexLocalVariableDeclarationMixin(@NotNull ASTNode localVariableDeclaration) {
    super(localVariableDeclaration);
  }

  public ApexLocalVariableDeclarationMixin(ApexLocalVariableDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  /**
   * Takes the display term from the platform's LangBundle under the key for a variable.
   */
  public String getDeclarationTypeName() {
    return LangBundle.message("java.terms.variable");
  }

  @Override
  public ApexClassDeclaration getContainingTypeDeclaration() {
    return (ApexClassDeclaration) super.getContainingTypeDeclaration();
  }

  @Override
  public ApexIdentifierType getIdentifierType() {
    return ApexIdentifierType.VARIABLE;
  }

  @Override
  public ApexExpressionType doGetExpressionType() {
    // This represents a group of local variable declarations,
    // e.g., String one, two, three; Return the group's type
    ApexType apexType = getType();
    // Returns null when no type child is found.
    return apexType != null ? apexType.getExpressionType() : null;
  }

  @Override
  public ApexNameIdentifier getNameIdentifier() {
    // This represents a group of local variable declarations,
    // e.g., String one, two, three; Return the first local variable's name identifier
    ApexVariableDeclaration firstVariableDeclaration = getFirstVariableDeclaration();
    return firstVariableDeclaration != null ? firstVariableDeclaration.getNameIdentifier() : null;
  }

  @Override
  protected PsiElement getAnnotationsElement() {
    // Returns null so the base class is given no annotations element for this group.
    return null;
  }

  @Override
  protected PsiElement getModifiersElement() {
    // Also returns null here, so the base class gets no separate modifiers element.
    return null;
  }

  /**
   * With a stub, the variable declarations are read from the stub's VARIABLE_DECLARATION children
   * without loading the AST; the Arrays.asList result is fixed-size. Without a stub, the generated
   * PSI child list is used.
   */
  public List<ApexVariableDeclaration> getVariableDeclarations() {
    ApexLocalVariableDeclarationStub stub = getStub(this);
    if (stub != null) {
      ApexVariableDeclaration[] decls = stub.getChildrenByType(
        VARIABLE_DECLARATION, TypedArrayFactory.getInstance(ApexVariableDeclaration.class)
      );
      return Arrays.asList(decls);
    }
    else {
      return getVariableDeclarationList();
    }
  }

  private ApexVariableDeclaration getFirstVariableDeclaration() {
    List<ApexVariableDeclaration> varDecls = getVariableDeclarations();
    // Returns null for an empty group instead of throwing; for String one, two, three this gives
    // the declaration of one.
    return varDecls.size() > 0 ? varDecls.get(0) : null;
  }

  @Override
  protected int setElementIconFlags(int flags) {
    // The FINAL and STATIC bits are ORed onto the incoming flags independently, so with no flags
    // set a declaration with both modifiers returns 0x600.
    if (hasModifier(FINAL)) {
      flags |= 0x400;
    }
    if (hasModifier(STATIC)) {
      flags |= 0x200;
    }
    return flags;
  }

  @Override
  public Icon getElementIcon() {
    // Use the first declared variable's icon
    ApexVariableDeclaration varDecl = getFirstVariableDeclaration();
    // Falls back to FIELD_ICON when the group holds no variable declarations.
    return varDecl != null ? varDecl.getIcon(false) : RaldeVoIcons.FIELD_ICON;
  }

}
