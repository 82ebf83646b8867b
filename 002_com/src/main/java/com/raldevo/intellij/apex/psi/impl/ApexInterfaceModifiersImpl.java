/*
 * Wraps the modifier list of an Apex interface declaration; it exposes no children of its own and
 * only routes visitors, sending Apex visitors to visitInterfaceModifiers and others to the generic
 * handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexInterfaceModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexInterfaceModifiersImpl extends ASTWrapperPsiElement implements ApexInterfaceModifiers {
  public ApexInterfaceModifiersImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitInterfaceModifiers(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  private static void $$$reportNull$$$0(int n) {
    Object[] objects = new Object[3];
    switch (n) {
      case 1:
      case 2:
        objects[0] = "visitor";
        break;
      default:
        objects[0] = "node";
        break;
    }
    objects[1] = "com/raldevo/intellij/apex/psi/impl/ApexInterfaceModifiersImpl";
    switch (n) {
      case 1:
      case 2:
        objects[2] = "accept";
        break;
      default:
        objects[2] = "<init>";
        break;
    }
    String str = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objects);
    throw new IllegalArgumentException(str);
  }
}
