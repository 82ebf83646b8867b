/*
 * PSI element for an Apex interface declaration, created either from a parsed tree node or from a
 * stub, with the type-level behaviour inherited from ApexInterfaceDeclarationMixin. Its accessors
 * search direct children. Annotations, modifiers and the INTERFACE keyword are fetched with the
 * not-null lookups, while the body, extends clause and name identifier may be absent and return
 * null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexInterfaceAnnotations;
import com.raldevo.intellij.psi.ApexInterfaceBody;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.psi.ApexInterfaceModifiers;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexInterfaceDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInterfaceDeclarationImpl extends ApexInterfaceDeclarationMixin implements ApexInterfaceDeclaration {
  public ApexInterfaceDeclarationImpl(ASTNode node) {
    super(node);
  }

  /**
   * This constructor is used when the element is built from a stored stub rather than a parsed
   * node. The mixin's stub-aware methods then read from that stub.
   */
  public ApexInterfaceDeclarationImpl(ApexInterfaceDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      ((ApexVisitor)visitor).visitInterfaceDeclaration(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public ApexInterfaceAnnotations getInterfaceAnnotations() {
    // The not-null lookup treats a missing child as an error rather than returning null. Callers
    // can therefore use the annotations element without a null check; the modifiers getter relies
    // on the same rule.
    ApexInterfaceAnnotations annotations = (ApexInterfaceAnnotations)findNotNullChildByClass(ApexInterfaceAnnotations.class);
    return annotations;
  }

  @Nullable
  public ApexInterfaceBody getInterfaceBody() {
    // The body may be missing, for example in incomplete code. The mixin then answers its member
    // lists with empty lists.
    return (ApexInterfaceBody)findChildByClass(ApexInterfaceBody.class);
  }

  @Nullable
  public ApexInterfaceExtendsClause getInterfaceExtendsClause() {
    return (ApexInterfaceExtendsClause)findChildByClass(ApexInterfaceExtendsClause.class);
  }

  @NotNull
  public ApexInterfaceModifiers getInterfaceModifiers() {
    ApexInterfaceModifiers modifiers = (ApexInterfaceModifiers)findNotNullChildByClass(ApexInterfaceModifiers.class);
    return modifiers;
  }

  @Nullable
  public ApexNameIdentifier getNameIdentifier() {
    return (ApexNameIdentifier)findChildByClass(ApexNameIdentifier.class);
  }

  @NotNull
  public PsiElement getInterface() {
    // INTERFACE is a token type taken from the types this class inherits. The keyword is matched
    // by element type, not by PSI class.
    PsiElement element = findNotNullChildByType(INTERFACE);
    return element;
  }
}
