/*
 * PSI node for the deserializable parameter of a JSON access annotation. It exposes the required
 * DESERIALIZABLE keyword token and the optional string literal that follows it. The accept
 * overloads give Apex visitors their typed visit method and leave other visitors to the base
 * element.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexJsonAccessAnnotationDeserializableParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexJsonAccessAnnotationDeserializableParamImpl extends ASTWrapperPsiElement implements ApexJsonAccessAnnotationDeserializableParam {

  public ApexJsonAccessAnnotationDeserializableParamImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitJsonAccessAnnotationDeserializableParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The typed dispatch applies to ApexVisitor instances only. Others are visited generically by
    // the superclass.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public PsiElement getDeserializable() {
    // The DESERIALIZABLE keyword is treated as always present. A node without it fails in
    // notNullChild.
    return notNullChild(findChildByType(ApexTypes.DESERIALIZABLE));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // First direct STRING_LITERAL child, or null when the value literal is absent.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
