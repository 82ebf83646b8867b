/*
 * Wraps the annotation block placed before an Apex interface method and gives typed access to the
 * deprecated and suppress-warnings annotations it holds. Apex visitors are routed to
 * visitInterfaceMethodAnnotations. Each getter returns the direct children of one annotation type,
 * so the two lists are independent and either may be empty. Null arguments or null results are
 * reported as exceptions by the static helper.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodAnnotations;
import com.raldevo.intellij.apex.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexInterfaceMethodAnnotationsImpl extends ASTWrapperPsiElement implements ApexInterfaceMethodAnnotations {
  public ApexInterfaceMethodAnnotationsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitInterfaceMethodAnnotations(this);
  }

  /**
   * Non-Apex visitors fall through to the superclass's generic handling instead of the Apex
   * callback.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
    // Collects only direct children, in source order; an annotation block with no deprecated
    // annotation yields an empty list rather than null.
    List<ApexDeprecatedAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
    if (list == null) $$$reportNull$$$0(3);
    return list;
  }

  @NotNull
  public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
    // The same lookup for suppress-warnings annotations; a block holding both kinds splits them
    // between the two getters.
    List<ApexSuppressWarningsAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
    if (list == null) $$$reportNull$$$0(4);
    return list;
  }

  /**
   * Codes 1 and 2 report a null visitor in accept with IllegalArgumentException. Codes 3 and 4
   * report a null list from getDeprecatedAnnotationList or getSuppressWarningsAnnotationList with
   * IllegalStateException, whose message has two placeholders, so the array has two slots. Any
   * other code names the constructor's node parameter.
   */
  private static void $$$reportNull$$$0(int n) {
    String format;
    switch (n) {
      case 3:
      case 4:
        format = "@NotNull method %s.%s must not return null";
        break;
      default:
        format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }
    Object[] objects;
    switch (n) {
      case 3:
      case 4:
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
      case 4:
        objects[0] = "com/raldevo/intellij/apex/psi/impl/ApexInterfaceMethodAnnotationsImpl";
        break;
      default:
        objects[0] = "node";
        break;
    }
    switch (n) {
      case 3:
        objects[1] = "getDeprecatedAnnotationList";
        break;
      case 4:
        objects[1] = "getSuppressWarningsAnnotationList";
        break;
      default:
        objects[1] = "com/raldevo/intellij/apex/psi/impl/ApexInterfaceMethodAnnotationsImpl";
        break;
    }
    switch (n) {
      case 1:
      case 2:
        objects[2] = "accept";
        break;
      case 3:
      case 4:
        break;
      default:
        objects[2] = "<init>";
        break;
    }
    String str = String.format(format, objects);
    switch (n) {
      case 3:
      case 4:
        throw new IllegalStateException(str);
      default:
        throw new IllegalArgumentException(str);
    }
  }
}
