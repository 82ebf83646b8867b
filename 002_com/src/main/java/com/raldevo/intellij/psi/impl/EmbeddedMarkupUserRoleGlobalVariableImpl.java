/*
 * PSI element for the UserRole global variable in embedded markup, built from a required USERROLE
 * token and an optional user-role field child. The accept overloads send markup visitors to
 * visitUserRoleGlobalVariable and give other visitors the inherited handling. The two getters
 * expose each part to callers.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupUserRoleField;
import com.raldevo.intellij.psi.EmbeddedMarkupUserRoleGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupUserRoleGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupUserRoleGlobalVariable {

  public EmbeddedMarkupUserRoleGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitUserRoleGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept(((EmbeddedMarkupVisitor) visitor));
    }
    else {
      super.accept(visitor);
    }
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserRoleField getUserRoleField() {
    // Returns null when the variable has no field child, so callers must check before using the
    // field.
    return findChildByClass(EmbeddedMarkupUserRoleField.class);
  }

  @Override
  @NotNull
  public PsiElement getUserrole() {
    // The token is required, so this lookup fails instead of returning null if it is absent.
    PsiElement userrole = findNotNullChildByType(EmbeddedMarkupTypes.USERROLE);
    return userrole;
  }
}
