/*
 * Wraps the modifier list of an Apex class declaration. It has no child getters; its only job is
 * to route ApexVisitor instances to visitClassModifiers and to reject a null visitor.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassModifiers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexClassModifiersImpl extends ASTWrapperPsiElement implements ApexClassModifiers {
  public ApexClassModifiersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitClassModifiers(this);
  }

  /**
   * Other visitor types fall back to the inherited element behaviour.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * With no getter here, only a null visitor can reach this helper, so it always throws
   * IllegalArgumentException naming accept, whatever code it is given.
   */
  private static void $$$reportNull$$$0(int i) {
    String str2 = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor",
        "com/raldevo/intellij/psi/impl/ApexClassModifiersImpl", "accept");
    throw new IllegalArgumentException(str2);
  }
}
