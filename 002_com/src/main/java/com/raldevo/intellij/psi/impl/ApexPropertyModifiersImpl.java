/*
 * Wraps the modifier list of an Apex property as a plain AST-backed element. Its only logic is
 * visitor dispatch: Apex visitors get visitPropertyModifiers, and any other visitor falls back to
 * the default accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexPropertyModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexPropertyModifiersImpl extends ASTWrapperPsiElement implements ApexPropertyModifiers {
  public ApexPropertyModifiersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitPropertyModifiers(this);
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
   * Ignores the index because both callers report the same thing, a null visitor in accept, so the
   * message and IllegalArgumentException never vary.
   */
  private static void $$$reportNull$$$0(int ignored) {
    String msg = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    throw new IllegalArgumentException(String.format(msg, "visitor", "com/raldevo/intellij/psi/impl/ApexPropertyModifiersImpl", "accept"));
  }
}
