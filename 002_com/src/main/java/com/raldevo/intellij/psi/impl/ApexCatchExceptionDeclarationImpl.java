/*
 * Backs the PSI node for the exception variable declared in a catch clause, built either from a
 * parsed AST node or from a stub. Visitor dispatch sends Apex visitors to
 * visitCatchExceptionDeclaration and all others to the platform default. The accessors look up the
 * declaration's direct children by PSI type. Every @NotNull check goes through one static helper
 * that uses a variant number to pick the exception and message, then throws it.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexArrayBounds;
import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexCatchExceptionDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCatchExceptionDeclarationImpl extends ApexCatchExceptionDeclarationMixin implements ApexCatchExceptionDeclaration {
  public ApexCatchExceptionDeclarationImpl(final ASTNode node) {
    super(node);
  }

  /**
   * Stub-based constructor, used when the element is built from a stub rather than an AST node;
   * the mixin superclass receives both the stub and its element type.
   */
  public ApexCatchExceptionDeclarationImpl(final ApexCatchExceptionDeclarationStub stub, final IStubElementType type) {
    super(stub, type);
  }

  public void accept(@NotNull final ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitCatchExceptionDeclaration(this);
  }

  /**
   * An ApexVisitor gets the typed callback through the overload above, and any other visitor falls
   * back to the superclass, so a plain PsiElementVisitor never reaches
   * visitCatchExceptionDeclaration.
   */
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * Returns the first direct child of type ApexArrayBounds, or null when there is none; deeper
   * descendants are not searched.
   */
  @Nullable
  public ApexArrayBounds getArrayBounds() {
    return PsiTreeUtil.getChildOfType(this, ApexArrayBounds.class);
  }

  @Nullable
  public ApexNameIdentifier getNameIdentifier() {
    return PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
  }

  /**
   * Never hands back null: if the looked-up child comes out null, the helper below throws
   * IllegalStateException instead.
   */
  @NotNull
  public ApexType getType() {
    final ApexType returnValue = notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
    if (returnValue == null) {
      $$$reportNull$$$0(2);
    }
    return returnValue;
  }

  @NotNull
  public ApexVariableModifiers getVariableModifiers() {
    final ApexVariableModifiers returnValue = notNullChild(PsiTreeUtil.getChildOfType(this, ApexVariableModifiers.class));
    if (returnValue == null) {
      $$$reportNull$$$0(3);
    }
    return returnValue;
  }

  /**
   * Variants 0 and 1 (the two accept overloads) fall to the default branch and throw
   * IllegalArgumentException for the visitor parameter. Variant 2 throws IllegalStateException
   * naming getType, and variant 3 names getVariableModifiers. The method always throws, so a
   * caller never continues past it.
   */
  @SuppressWarnings({"ConstantConditions", "IncompatibleEnvironmentQuery"})
  private static void $$$reportNull$$$0(final int variant) {
    final RuntimeException exception;
    final String methodName;
    switch (variant) {
      default:
        methodName = "accept";
        exception = new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/raldevo/intellij/psi/impl/ApexCatchExceptionDeclarationImpl", methodName));
        break;
      case 2:
        methodName = "getType";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexCatchExceptionDeclarationImpl", methodName));
        break;
      case 3:
        methodName = "getVariableModifiers";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexCatchExceptionDeclarationImpl", methodName));
    }
    throw exception;
  }
}
