/*
 * PSI element for a parsed SOQL DISTANCE expression. Its getters read children of the wrapped AST
 * node on each call: every field-name child, every geolocation child, the DISTANCE keyword and an
 * optional string literal. Apex visitors reach visitSoqlDistance, and other visitors get the
 * generic element handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSobjectFieldName;
import com.raldevo.intellij.psi.ApexSoqlDistance;
import com.raldevo.intellij.psi.ApexSoqlGeolocation;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlDistanceImpl extends ASTWrapperPsiElement implements ApexSoqlDistance {

  public ApexSoqlDistanceImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlDistance(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The instanceof check lets one element serve both Apex-specific and generic visitors without
    // a separate method per visitor kind.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSobjectFieldName> getSobjectFieldNameList() {
    // Collects all direct children of this type in source order; when there are none the result is
    // an empty list, never null.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSobjectFieldName.class);
  }

  @Override
  @NotNull
  public List<ApexSoqlGeolocation> getSoqlGeolocationList() {
    // Same direct-children scan as the field-name list, so nested geolocations are not included.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlGeolocation.class);
  }

  @Override
  @NotNull
  public PsiElement getDistance() {
    // Required token; notNullChild makes a missing DISTANCE keyword an error.
    return notNullChild(findChildByType(ApexTypes.DISTANCE));
  }

  @Override
  @Nullable
  public PsiElement getStringLiteral() {
    // Unlike the keyword, the literal is optional, and null means the source had none here.
    return findChildByType(ApexTypes.STRING_LITERAL);
  }

}
