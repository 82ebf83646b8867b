/*
 * PSI element for the serializable parameter of a JSON access annotation, exposing its required
 * keyword token and an optional string literal; Apex visitors are routed to the dedicated visit
 * method and other visitors to the base handling.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationSerializableParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexJsonAccessAnnotationSerializableParamImpl extends ASTWrapperPsiElement implements ApexJsonAccessAnnotationSerializableParam {

  public ApexJsonAccessAnnotationSerializableParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitJsonAccessAnnotationSerializableParam(this);
  }

  /**
   * Non-Apex visitors go to the base ASTWrapperPsiElement behaviour, so they treat this node as a
   * plain element.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor)visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  /**
   * notNullChild keeps the non-null contract for the required keyword token.
   */
  @Override
  @NotNull
  public PsiElement getSerializable() {
    return notNullChild(findChildByType(ApexTypes.SERIALIZABLE));
  }

  /**
   * Unlike the keyword lookup, this one has no guard, so null means no string literal child exists
   * under this node.
   */
  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
