/*
 * Wraps one parsed AST node as a PSI element, routes visitors to the Apex-specific visit method,
 * and exposes six optional keyword children (ALL, EMAIL, FIELDS, PHONE, SIDEBAR, SOSL_NAME). Each
 * getter looks up a direct child by token type. The only shared state is the wrapped node passed
 * to the constructor.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoslSearchGroup;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoslSearchGroupImpl extends ASTWrapperPsiElement implements ApexSoslSearchGroup {

  public ApexSoslSearchGroupImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    // A null visitor fails here with IllegalArgumentException, so visitSoslSearchGroup never
    // receives null.
    if (visitor == null) {
      reportNullViolation(0);
    }
    visitor.visitSoslSearchGroup(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNullViolation(1);
    }
    // Apex visitors get the typed callback; any other visitor falls back to the inherited generic
    // handling.
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    } else {
      super.accept(visitor);
    }
  }

  @Nullable
  public PsiElement getAll() {
    // Returns the first direct child with this token type, or null when the keyword is absent; the
    // other five getters work the same way.
    return findChildByType(ApexTypes.ALL);
  }

  @Nullable
  public PsiElement getEmail() {
    return findChildByType(ApexTypes.EMAIL);
  }

  @Nullable
  public PsiElement getFields() {
    return findChildByType(ApexTypes.FIELDS);
  }

  @Nullable
  public PsiElement getPhone() {
    return findChildByType(ApexTypes.PHONE);
  }

  @Nullable
  public PsiElement getSidebar() {
    return findChildByType(ApexTypes.SIDEBAR);
  }

  @Nullable
  public PsiElement getSoslName() {
    return findChildByType(ApexTypes.SOSL_NAME);
  }

  private static void reportNullViolation(int argument) {
    // Codes 0 and 1 give the same text: parameter 'visitor' of the class's accept must not be
    // null.
    String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "visitor", "com/raldevo/intellij/psi/impl/ApexSoslSearchGroupImpl", "accept");
    throw new IllegalArgumentException(message);
  }
}
