/*
 * Implements the parsed-tree node for a property's read accessor. It can be created from an AST
 * node or from a stub with its element type. It dispatches Apex visitors to
 * visitPropertyReadAccessor and exposes three children. Two of them, the accessor code block and
 * the accessor modifier, are optional and may be null. The GET keyword token is required, and its
 * absence is reported through the same throwing helper as a null visitor.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyAccessorCodeBlock;
import com.raldevo.intellij.psi.ApexPropertyAccessorModifier;
import com.raldevo.intellij.psi.ApexPropertyReadAccessor;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexPropertyReadAccessorStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexPropertyReadAccessorImpl extends ApexPropertyReadAccessorMixin implements ApexPropertyReadAccessor {
  public ApexPropertyReadAccessorImpl(final ASTNode node) {
    super(node);
  }

  public ApexPropertyReadAccessorImpl(ApexPropertyReadAccessorStub stub, IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitPropertyReadAccessor(this);
  }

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
   * Returns null for a body-less accessor such as "get;", which is why the declaration mixin only
   * folds or searches accessors whose block is present.
   */
  @Override
  @Nullable
  public ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock() {
    return PsiTreeUtil.getChildOfType(this, ApexPropertyAccessorCodeBlock.class);
  }

  @Override
  @Nullable
  public ApexPropertyAccessorModifier getPropertyAccessorModifier() {
    return PsiTreeUtil.getChildOfType(this, ApexPropertyAccessorModifier.class);
  }

  /**
   * The keyword is looked up by its token type GET among this element's children rather than by
   * PSI class, because it is a leaf token and not a composite element.
   */
  @Override
  @NotNull
  public PsiElement getGet() {
    PsiElement childByType = notNullChild(findChildByType(GET));
    if (childByType == null) {
      $$$reportNull$$$0(2);
    }
    return childByType;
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
        args = new Object[2];
    }

    switch (index) {
      case 0:
      default:
        args[0] = "visitor";
        break;
      case 1:
        args[0] = "visitor";
        break;
      case 2:
        args[0] = "com/raldevo/intellij/psi/impl/ApexPropertyReadAccessorImpl";
    }

    switch (index) {
      case 0:
      case 1:
      default:
        args[1] = "com/raldevo/intellij/psi/impl/ApexPropertyReadAccessorImpl";
        break;
      case 2:
        args[1] = "getGet";
    }

    switch (index) {
      case 0:
      case 1:
      default:
        args[2] = "accept";
        break;
      case 2:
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
        exception = new IllegalStateException(message);
    }

    throw exception;
  }
}
