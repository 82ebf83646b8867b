/*
 * PSI element for the NamespaceAccessible annotation. It sends ApexVisitor instances to their
 * dedicated visit method, and hands any other visitor to the generic handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexNamespaceAccessibleAnnotationImpl extends ASTWrapperPsiElement implements ApexNamespaceAccessibleAnnotation {

  public ApexNamespaceAccessibleAnnotationImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitNamespaceAccessibleAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getNamespaceaccessible() {
    // The annotation keyword token is a required child.
    return notNullChild(findChildByType(ApexTypes.NAMESPACEACCESSIBLE));
  }

}
