/*
 * PSI element for an interface annotation node in the Apex tree. It dispatches to Apex visitors
 * and exposes the optional deprecated and test-visible annotations, each found among its direct
 * children by class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeprecatedAnnotation;
import com.raldevo.intellij.psi.ApexInterfaceAnnotation;
import com.raldevo.intellij.psi.ApexTestVisibleAnnotation;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexInterfaceAnnotationImpl extends ASTWrapperPsiElement implements ApexInterfaceAnnotation {
  public ApexInterfaceAnnotationImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get the typed callback. Any other visitor falls back to the base element's
    // generic handling.
    if (visitor instanceof ApexVisitor) {
      ((ApexVisitor)visitor).visitInterfaceAnnotation(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public ApexDeprecatedAnnotation getDeprecatedAnnotation() {
    // Returns null when no child of this class is present; the test-visible getter behaves the
    // same way.
    return (ApexDeprecatedAnnotation)findChildByClass(ApexDeprecatedAnnotation.class);
  }

  @Nullable
  public ApexTestVisibleAnnotation getTestVisibleAnnotation() {
    return (ApexTestVisibleAnnotation)findChildByClass(ApexTestVisibleAnnotation.class);
  }
}
