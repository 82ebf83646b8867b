/*
 * PSI element for an Apex sObject field-name node. An ApexVisitor is sent to
 * visitSobjectFieldName, while any other visitor goes to the base accept. The two getters each
 * search the node's direct children for the first element of the requested PSI class.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSobjectIdentifier;
import com.raldevo.intellij.psi.ApexSobjectReference;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSobjectFieldNameImpl extends ASTWrapperPsiElement implements ApexSobjectFieldName {

  public ApexSobjectFieldNameImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSobjectFieldName(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSobjectIdentifier getSobjectIdentifier() {
    // The result is null when no direct child is an ApexSobjectIdentifier, so callers must check
    // it before use.
    return findChildByClass(ApexSobjectIdentifier.class);
  }

  @Override
  @Nullable
  public ApexSobjectReference getSobjectReference() {
    return findChildByClass(ApexSobjectReference.class);
  }

}
