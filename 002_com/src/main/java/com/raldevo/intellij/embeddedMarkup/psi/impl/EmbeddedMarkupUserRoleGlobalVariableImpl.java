/*
 * Implements the PSI node for the user-role global variable. Language visitors are routed to
 * visitUserRoleGlobalVariable, getUserrole returns the required USERROLE child, and
 * getUserRoleField returns the optional field child, whose references the user-role field mixin
 * resolves.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserRoleField;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupUserRoleGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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
    // A language visitor gets visitUserRoleGlobalVariable; any other visitor falls back to the
    // superclass's generic handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupUserRoleField getUserRoleField() {
    // Null when the variable has no field child, so callers must handle that case before resolving
    // a field.
    return findChildByClass(EmbeddedMarkupUserRoleField.class);
  }

  @Override
  @NotNull
  public PsiElement getUserrole() {
    // The child is looked up by element type USERROLE rather than by class, since it is a plain
    // PsiElement; the accessor is declared never to return null.
    PsiElement userrole = findNotNullChildByType(EmbeddedMarkupTypes.USERROLE);
    return userrole;
  }

}
