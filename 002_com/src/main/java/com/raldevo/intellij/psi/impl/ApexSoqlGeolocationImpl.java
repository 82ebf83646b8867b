/*
 * Wraps a parsed SOQL geolocation node as a PSI element. It dispatches visitors to
 * visitSoqlGeolocation and exposes the GEOLOCATION keyword token, which the getter treats as
 * required. A shared private reporter turns a null visitor into IllegalArgumentException and a
 * null token into IllegalStateException.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlGeolocation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlGeolocationImpl extends ASTWrapperPsiElement implements ApexSoqlGeolocation {

  public ApexSoqlGeolocationImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitSoqlGeolocation(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getGeolocation() {
    // The token is looked up among this node's direct children by its ApexTypes element type. If
    // it is absent, the check below throws.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.GEOLOCATION));
    if (psiElement == null) {
      $$$reportNull$$$0(2);
    }
    return psiElement;
  }

  /**
   * Index 2 yields a two-slot message naming the class path and getGeolocation, raised as
   * IllegalStateException. Index 0 or 1 yields a three-slot message naming visitor, the class path
   * and accept, raised as IllegalArgumentException.
   */
  private static void $$$reportNull$$$0( int index )
  {
    String message;
    switch (index)
    {
      case 2:
        message = "@NotNull method %s.%s must not return null";
        break;
      default:
        message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    }

    Object[] args = new Object[index == 2 ? 2 : 3];
    switch (index)
    {
      case 2:
        args[0] = "com/raldevo/intellij/psi/impl/ApexSoqlGeolocationImpl";
        break;
      default:
        args[0] = "visitor";
    }
    switch (index)
    {
      case 2:
        args[1] = "getGeolocation";
        break;
      default:
        args[1] = "com/raldevo/intellij/psi/impl/ApexSoqlGeolocationImpl";
    }
    switch (index)
    {
      case 2:
        break;
      default:
        args[2] = "accept";
    }
    String str = String.format(message, args);
    RuntimeException localRuntimeException;
    switch (index)
    {
      case 2:
        localRuntimeException = new IllegalStateException(str);
        break;
      default:
        localRuntimeException = new IllegalArgumentException(str);
    }
    throw localRuntimeException;
  }

}
