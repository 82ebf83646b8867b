/*
 * Represents the annotations attached to a class declaration as an AST-backed PSI element. An Apex
 * visitor is dispatched to visitClassAnnotations. Each of the six getters collects the direct
 * children of one annotation kind into its own list. Because each getter filters by its own PSI
 * type, the lists are separate views of the same children, and together they do not record how
 * different annotation kinds interleave in the source. Null checks on the visitor argument and on
 * each result go through one static helper that throws.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassAnnotations;
import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexIsTestAnnotation;
import com.raldevo.intellij.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.psi.ApexRestResourceAnnotation;
import com.raldevo.intellij.psi.ApexSuppressWarningsAnnotation;
import com.raldevo.intellij.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexClassAnnotationsImpl extends ASTWrapperPsiElement implements ApexClassAnnotations {
  public ApexClassAnnotationsImpl(final ASTNode node) {
    super(node);
  }

  /**
   * A null visitor is rejected before the typed callback is reached.
   */
  public void accept(@NotNull final ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitClassAnnotations(this);
  }

  /**
   * Only ApexVisitor instances reach visitClassAnnotations; other visitors get the superclass
   * behaviour.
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
   * Collects only direct children of this node, in source order. An annotation nested deeper is
   * not included, and a class without this annotation gets an empty list, not null.
   */
  @NotNull
  public List<ApexDeprecatedAnnotation> getDeprecatedAnnotationList() {
    final List<ApexDeprecatedAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeprecatedAnnotation.class);
    if (list == null) {
      $$$reportNull$$$0(2);
    }
    return list;
  }

  /**
   * Works the same way as the getter above. Repeated IsTest annotations each appear in the list,
   * since nothing here removes duplicates.
   */
  @NotNull
  public List<ApexIsTestAnnotation> getIsTestAnnotationList() {
    final List<ApexIsTestAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexIsTestAnnotation.class);
    if (list == null) {
      $$$reportNull$$$0(3);
    }
    return list;
  }

  /**
   * Returns the direct NamespaceAccessible annotation children in source order, or an empty list.
   */
  @NotNull
  public List<ApexNamespaceAccessibleAnnotation> getNamespaceAccessibleAnnotationList() {
    final List<ApexNamespaceAccessibleAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexNamespaceAccessibleAnnotation.class);
    if (list == null) {
      $$$reportNull$$$0(4);
    }
    return list;
  }

  /**
   * Returns the direct RestResource annotation children; the list is empty when the class carries
   * none.
   */
  @NotNull
  public List<ApexRestResourceAnnotation> getRestResourceAnnotationList() {
    final List<ApexRestResourceAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexRestResourceAnnotation.class);
    if (list == null) {
      $$$reportNull$$$0(5);
    }
    return list;
  }

  /**
   * Returns the direct SuppressWarnings annotation children in source order.
   */
  @NotNull
  public List<ApexSuppressWarningsAnnotation> getSuppressWarningsAnnotationList() {
    final List<ApexSuppressWarningsAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSuppressWarningsAnnotation.class);
    if (list == null) {
      $$$reportNull$$$0(6);
    }
    return list;
  }

  /**
   * Built from direct children in the same way as the other getters.
   */
  @NotNull
  @Override
  public List<ApexTestVisibleAnnotation> getTestVisibleAnnotationList() {
    final List<ApexTestVisibleAnnotation> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexTestVisibleAnnotation.class);
    if (list == null) {
      $$$reportNull$$$0(7);
    }
    return list;
  }

  /**
   * Maps a variant to the failing method. Variants 0 and 1 fall to the default branch and report
   * the visitor argument of accept with IllegalArgumentException. Variants 2 through 7 report the
   * list getters in declaration order with IllegalStateException; for example, variant 5 produces
   * the message for getRestResourceAnnotationList.
   */
  @SuppressWarnings({"ConstantConditions", "IncompatibleEnvironmentQuery"})
  private static void $$$reportNull$$$0(final int variant) {
    final String methodName;
    final RuntimeException exception;
    switch (variant) {
      default:
        methodName = "accept";
        exception = new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/raldevo/intellij/psi/impl/ApexClassAnnotationsImpl", methodName));
        break;
      case 2:
        methodName = "getDeprecatedAnnotationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassAnnotationsImpl", methodName));
        break;
      case 3:
        methodName = "getIsTestAnnotationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassAnnotationsImpl", methodName));
        break;
      case 4:
        methodName = "getNamespaceAccessibleAnnotationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassAnnotationsImpl", methodName));
        break;
      case 5:
        methodName = "getRestResourceAnnotationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassAnnotationsImpl", methodName));
        break;
      case 6:
        methodName = "getSuppressWarningsAnnotationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassAnnotationsImpl", methodName));
        break;
      case 7:
        methodName = "getTestVisibleAnnotationList";
        exception = new IllegalStateException(String.format("@NotNull method %s.%s must not return null", "com/raldevo/intellij/psi/impl/ApexClassAnnotationsImpl", methodName));
    }
    throw exception;
  }
}
