/*
 * Wraps the callout parameter of an Apex invocable-method annotation, exposing the required
 * callout keyword token and an optional boolean literal child. Apex visitors are dispatched to
 * visitInvocableMethodAnnotationCalloutParam. Broken non-null contracts are turned into exceptions
 * by the static helper.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexInvocableMethodAnnotationCalloutParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInvocableMethodAnnotationCalloutParamImpl extends ASTWrapperPsiElement implements ApexInvocableMethodAnnotationCalloutParam {
  public ApexInvocableMethodAnnotationCalloutParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitInvocableMethodAnnotationCalloutParam(this);
  }

  /**
   * Other visitor types skip the Apex callback and use the superclass's handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexBooleanLiteral getBooleanLiteral() {
    // Only direct children are searched; the result is null when the parameter has no boolean
    // literal child.
    return (ApexBooleanLiteral)PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
  }

  @NotNull
  public PsiElement getCallout() {
    // The callout keyword is required; if the lookup still yields null, the check below throws
    // IllegalStateException naming getCallout.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.CALLOUT));
    if (psiElement == null) $$$reportNull$$$0(3);
    return psiElement;
  }

  /**
   * Code 3 alone builds the two-slot return-value message and throws IllegalStateException. Codes
   * 1 and 2 name the visitor of accept, and any other code names the constructor's node; both
   * throw IllegalArgumentException.
   */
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
        objects[0] = "com/raldevo/intellij/apex/psi/impl/ApexInvocableMethodAnnotationCalloutParamImpl";
        break;
      default:
        objects[0] = "node";
        break;
    }
    switch (n) {
      case 3:
        objects[1] = "getCallout";
        break;
      default:
        objects[1] = "com/raldevo/intellij/apex/psi/impl/ApexInvocableMethodAnnotationCalloutParamImpl";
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
