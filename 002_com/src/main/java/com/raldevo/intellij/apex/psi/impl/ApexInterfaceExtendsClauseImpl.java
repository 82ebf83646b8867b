/*
 * Wraps an Apex interface extends-clause node from the syntax tree and exposes its parts: the
 * required extends keyword token and an optional extended-interface child. The two accept methods
 * send visitors to the Apex-specific callback when they can. Every broken non-null contract goes
 * through the one static helper, which turns a numeric code into an exception message.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexExtendedInterface;
import com.raldevo.intellij.apex.psi.ApexInterfaceExtendsClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInterfaceExtendsClauseImpl extends ASTWrapperPsiElement implements ApexInterfaceExtendsClause {
  public ApexInterfaceExtendsClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitInterfaceExtendsClause(this);
  }

  /**
   * Double dispatch: an ApexVisitor reaches visitInterfaceExtendsClause through the overload
   * above, and any other visitor gets the superclass's generic element handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexExtendedInterface getExtendedInterface() {
    // Looks only at direct children, so a match deeper in the tree is not returned; the result is
    // null when no such child exists.
    return (ApexExtendedInterface)PsiTreeUtil.getChildOfType(this, ApexExtendedInterface.class);
  }

  @NotNull
  public PsiElement getExtends() {
    // The extends keyword is a required token; if the lookup still yields null, the check below
    // throws IllegalStateException.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.EXTENDS));
    if (psiElement == null) $$$reportNull$$$0(3);
    return psiElement;
  }

  private static void $$$reportNull$$$0(int n) {
    String format;
    switch (n) {
      case 3:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    Object[] objects;
    switch (n) {
      case 3:
        objects = new Object[2];
        break;
      default:
        objects = new Object[3];
        break;
    }
    switch (n) {
      case 1:
      case 2:
        objects[0] = "visitor";
        break;
      case 3:
        objects[0] = "com/raldevo/intellij/apex/psi/impl/ApexInterfaceExtendsClauseImpl";
        break;
      default:
        objects[0] = "node";
        break;
    }
    switch (n) {
      case 3:
        objects[1] = "getExtends";
        break;
      default:
        objects[1] = "com/raldevo/intellij/apex/psi/impl/ApexInterfaceExtendsClauseImpl";
        break;
    }
    switch (n) {
      case 1:
      case 2:
        objects[2] = "accept";
        break;
      case 3:
        break;
      default:
        objects[2] = "<init>";
        break;
    }
    String str = String.format(format, objects);
    switch (n) {
      case 3:
        throw new IllegalStateException(str);
      default:
        throw new IllegalArgumentException(str);
    }
  }
}
