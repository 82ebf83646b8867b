/*
 * Wraps the parameter part of a catch clause as a plain AST-backed PSI element with no stub. It
 * dispatches visitors like the other Apex nodes and exposes its exception declaration child.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexCatchFormalParametersImpl extends ASTWrapperPsiElement implements ApexCatchFormalParameters {
  public ApexCatchFormalParametersImpl(final ASTNode node) {
    super(node);
  }

  public void accept(@NotNull final ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitCatchFormalParameters(this);
  }

  /**
   * An ApexVisitor is routed to visitCatchFormalParameters; any other visitor takes the superclass
   * path.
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
   * Returns the first direct ApexCatchExceptionDeclaration child, or null when there is none.
   */
  @Nullable
  public ApexCatchExceptionDeclaration getCatchExceptionDeclaration() {
    return PsiTreeUtil.getChildOfType(this, ApexCatchExceptionDeclaration.class);
  }

  /**
   * Both accept overloads report the same null visitor argument, so the switch has only a default
   * branch. The IllegalArgumentException is thrown unconditionally.
   */
  @SuppressWarnings({"ConstantConditions", "IncompatibleEnvironmentQuery"})
  private static void $$$reportNull$$$0(final int variant) {
    final String methodName;
    switch (variant) {
      default:
        methodName = "accept";
        break;
    }
    throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/raldevo/intellij/psi/impl/ApexCatchFormalParametersImpl", methodName));
  }
}
