/*
 * Implements the parsed-tree node for an Apex property declaration. It routes visitors to the
 * Apex-specific callback and finds its required children: name, annotations, body, modifiers and
 * type. The node can be built from an AST node or from a stub with its element type, and both
 * paths are handed unchanged to ApexPropertyDeclarationMixin. Each child getter looks up the first
 * direct child of the wanted class and passes it through notNullChild. A lookup that still yields
 * null, or a null visitor, ends in the shared reporter, which throws.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexPropertyAnnotations;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexPropertyModifiers;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexPropertyDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexPropertyDeclarationImpl extends ApexPropertyDeclarationMixin implements ApexPropertyDeclaration {
  public ApexPropertyDeclarationImpl(final ASTNode node) {
    super(node);
  }

  public ApexPropertyDeclarationImpl(ApexPropertyDeclarationStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  /**
   * Double dispatch: an ApexVisitor receives this node through visitPropertyDeclaration, so
   * Apex-aware visitors can handle properties specifically.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitPropertyDeclaration(this);
  }

  /**
   * Generic platform visitors that are not ApexVisitor instances fall back to the superclass
   * accept, so they still traverse the element in the default way.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  /**
   * PsiTreeUtil.getChildOfType returns only the first direct child of the class, or null, so a
   * name nested deeper is not found; the four getters below follow the same pattern with their own
   * reporter index.
   */
  @Override
  @NotNull
  public ApexNameIdentifier getNameIdentifier() {
    ApexNameIdentifier childOfType = notNullChild(PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
    if (childOfType == null) {
      $$$reportNull$$$0(2);
    }
    return childOfType;
  }

  @Override
  @NotNull
  public ApexPropertyAnnotations getPropertyAnnotations() {
    ApexPropertyAnnotations childOfType = notNullChild(PsiTreeUtil.getChildOfType(this, ApexPropertyAnnotations.class));
    if (childOfType == null) {
      $$$reportNull$$$0(3);
    }
    return childOfType;
  }

  @Override
  @NotNull
  public ApexPropertyBody getPropertyBody() {
    ApexPropertyBody childOfType = notNullChild(PsiTreeUtil.getChildOfType(this, ApexPropertyBody.class));
    if (childOfType == null) {
      $$$reportNull$$$0(4);
    }
    return childOfType;
  }

  @Override
  @NotNull
  public ApexPropertyModifiers getPropertyModifiers() {
    ApexPropertyModifiers childOfType = notNullChild(PsiTreeUtil.getChildOfType(this, ApexPropertyModifiers.class));
    if (childOfType == null) {
      $$$reportNull$$$0(5);
    }
    return childOfType;
  }

  @Override
  @NotNull
  public ApexType getType() {
    ApexType type = notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
    if (type == null) {
      $$$reportNull$$$0(6);
    }
    return type;
  }

  private static void $$$reportNull$$$0(int index) {
    String format;
    switch (index) {
      case 0:
      case 1:
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        format = "@NotNull method %s.%s must not return null";
    }
    Object[] args;
    switch (index) {
      case 0:
      case 1:
      default:
        args = new Object[3];
        break;
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        args = new Object[2];
    }
    // For example, index 4 gives "@NotNull method
    // com/raldevo/intellij/psi/impl/ApexPropertyDeclarationImpl.getPropertyBody must not
    // return null".
    switch (index) {
      case 0:
      default:
        args[0] = "visitor";
        break;
      case 1:
        args[0] = "visitor";
        break;
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        args[0] = "com/raldevo/intellij/psi/impl/ApexPropertyDeclarationImpl";
    }
    switch (index) {
      case 0:
      case 1:
      default:
        args[1] = "com/raldevo/intellij/psi/impl/ApexPropertyDeclarationImpl";
        break;
      case 2:
        args[1] = "getNameIdentifier";
        break;
      case 3:
        args[1] = "getPropertyAnnotations";
        break;
      case 4:
        args[1] = "getPropertyBody";
        break;
      case 5:
        args[1] = "getPropertyModifiers";
        break;
      case 6:
        args[1] = "getType";
    }
    // Only argument-style indexes fill a third slot; the getter cases leave it alone because their
    // array has just two elements and their format has two placeholders.
    switch (index) {
      case 0:
      case 1:
      default:
        args[2] = "accept";
        break;
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
    }
    String message = String.format(format, args);
    RuntimeException exception;
    switch (index) {
      case 0:
      case 1:
      default:
        exception = new IllegalArgumentException(message);
        break;
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
        exception = new IllegalStateException(message);
    }
    throw exception;
  }
}
