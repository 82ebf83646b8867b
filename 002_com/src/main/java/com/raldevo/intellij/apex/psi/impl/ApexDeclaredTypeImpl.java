/*
 * PSI node for an Apex declared type name. Apex visitors are routed to visitDeclaredType and any
 * other visitor takes the generic path. Its identifier parts and optional type parameters are
 * found by scanning direct children, while name building and reference resolution come from the
 * mixin superclass.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDeclaredTypeImpl extends ApexDeclaredTypeMixin implements ApexDeclaredType {

  public ApexDeclaredTypeImpl(ASTNode astNode) {
    super(astNode);
  }

  public void accept(@NotNull ApexVisitor apexVisitor) {
    apexVisitor.visitDeclaredType(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor psiElementVisitor) {
    // Apex visitors get the typed callback, and any other visitor falls back to the generic
    // element visit.
    if (psiElementVisitor instanceof ApexVisitor) {
      accept((ApexVisitor) psiElementVisitor);
    } else {
      super.accept(psiElementVisitor);
    }
  }

  @Override
  @NotNull
  public List<ApexIdentifier> getIdentifierList() {
    // Collects only direct children in source order, so Outer.Inner yields two entries.
    List<ApexIdentifier> childrenOfTypeAsList = PsiTreeUtil
        .getChildrenOfTypeAsList(this, ApexIdentifier.class);
    return childrenOfTypeAsList;
  }

  @Override
  @Nullable
  public ApexTypeParameters getTypeParameters() {
    // Returns the first direct child of that type, or null when no type parameters are written.
    return PsiTreeUtil.getChildOfType(this, ApexTypeParameters.class);
  }
}
