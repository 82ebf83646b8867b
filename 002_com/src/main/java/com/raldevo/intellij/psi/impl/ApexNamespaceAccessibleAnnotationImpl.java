/*
 * Wraps the parse-tree node of a NamespaceAccessible annotation as a PSI element. accept sends
 * Apex visitors to their dedicated visit method and any other visitor to the generic one, and a
 * getter exposes the annotation's keyword token.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexNamespaceAccessibleAnnotation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexNamespaceAccessibleAnnotationImpl extends ASTWrapperPsiElement implements ApexNamespaceAccessibleAnnotation {

  public ApexNamespaceAccessibleAnnotationImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitNamespaceAccessibleAnnotation(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not ApexVisitor still traverse this node through the standard PSI visitor
    // path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getNamespaceaccessible() {
    // The keyword token is required by this element's contract and is declared @NotNull.
    return notNullChild(findChildByType(ApexTypes.NAMESPACEACCESSIBLE));
  }

}
