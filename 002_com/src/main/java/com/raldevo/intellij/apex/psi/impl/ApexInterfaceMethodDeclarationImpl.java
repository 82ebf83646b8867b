/*
 * Concrete element for an interface method declaration, built either from a parsed tree node or
 * from an index stub; both constructors hand off to the mixin, which holds the behaviour. The
 * getters here read direct children: the optional parameter list, return type and void keyword,
 * plus the annotations block and name identifier, which are declared non-null. A violated non-null
 * contract ends in one of the static helper's exceptions.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodAnnotations;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexInterfaceMethodDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInterfaceMethodDeclarationImpl
  extends ApexInterfaceMethodDeclarationMixin
  implements ApexInterfaceMethodDeclaration
{
  public ApexInterfaceMethodDeclarationImpl(ASTNode node) {
    super(node);
  }

  /**
   * Stub-based construction lets the element exist from index data without the file's tree being
   * parsed.
   */
  public ApexInterfaceMethodDeclarationImpl(ApexInterfaceMethodDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(0);
    visitor.visitInterfaceMethodDeclaration(this);
  }

  /**
   * Apex visitors are dispatched to visitInterfaceMethodDeclaration through the overload above;
   * other visitors get the superclass's generic handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexFormalParameters getFormalParameters() {
    return (ApexFormalParameters)PsiTreeUtil.getChildOfType(this, ApexFormalParameters.class);
  }

  @NotNull
  public ApexInterfaceMethodAnnotations getInterfaceMethodAnnotations() {
    // Declared non-null, so a missing annotations child makes the check below throw
    // IllegalStateException naming this getter.
    ApexInterfaceMethodAnnotations annotations = notNullChild(PsiTreeUtil.getChildOfType(this, ApexInterfaceMethodAnnotations.class));
    if (annotations == null) $$$reportNull$$$0(2);
    return annotations;
  }

  @NotNull
  public ApexNameIdentifier getNameIdentifier() {
    // The same guard for the method name; a null identifier throws IllegalStateException naming
    // getNameIdentifier.
    ApexNameIdentifier identifier = notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
    if (identifier == null) $$$reportNull$$$0(3);
    return identifier;
  }

  @Nullable
  public ApexType getType() {
    // Either this or getVoid supplies the method's result type; the mixin tries this one first and
    // falls back to the void keyword.
    return (ApexType)PsiTreeUtil.getChildOfType(this, ApexType.class);
  }

  @Nullable
  public PsiElement getVoid() {
    // Returns null when no void keyword is a direct child, for example when an explicit return
    // type is written.
    return findChildByType(VOID);
  }

  /**
   * Codes 0 and 1 are the visitor argument of the two accept methods, thrown as
   * IllegalArgumentException with a three-part message. Codes 2 and 3 are null results from
   * getInterfaceMethodAnnotations and getNameIdentifier, thrown as IllegalStateException with a
   * two-part message.
   */
  private static void $$$reportNull$$$0(int n) {
    String format;
    switch (n) {
      case 2:
      case 3:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    Object[] objects;
    switch (n) {
      case 2:
      case 3:
        objects = new Object[2];
        break;
      default:
        objects = new Object[3];
        break;
    }
    switch (n) {
      case 2:
      case 3:
        objects[0] = "com/raldevo/intellij/apex/psi/impl/ApexInterfaceMethodDeclarationImpl";
        break;
      default:
        objects[0] = "visitor";
        break;
    }
    switch (n) {
      case 2:
        objects[1] = "getInterfaceMethodAnnotations";
        break;
      case 3:
        objects[1] = "getNameIdentifier";
        break;
      default:
        objects[1] = "com/raldevo/intellij/apex/psi/impl/ApexInterfaceMethodDeclarationImpl";
        break;
    }
    switch (n) {
      case 2:
      case 3:
        break;
      default:
        objects[2] = "accept";
        break;
    }
    String str = String.format(format, objects);
    switch (n) {
      case 2:
      case 3:
        throw new IllegalStateException(str);
      default:
        throw new IllegalArgumentException(str);
    }
  }
}
