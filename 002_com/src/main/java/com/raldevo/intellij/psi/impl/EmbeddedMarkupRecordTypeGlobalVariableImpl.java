/*
 * PSI node for the record type global variable in embedded markup, holding a required RECORDTYPE
 * child. Shared behaviour comes from EmbeddedMarkupGlobalVariableMixin, and this class adds
 * visitor dispatch and the token accessor.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupRecordTypeGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class EmbeddedMarkupRecordTypeGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupRecordTypeGlobalVariable {

  public EmbeddedMarkupRecordTypeGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitRecordTypeGlobalVariable(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors get visitRecordTypeGlobalVariable; other visitors fall back to the
    // superclass handling.
    if (visitor instanceof EmbeddedMarkupVisitor) {
      accept((EmbeddedMarkupVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public PsiElement getRecordtype() {
    // Looked up by element type and required to be present, so the accessor never returns null.
    return findNotNullChildByType(EmbeddedMarkupTypes.RECORDTYPE);
  }
}
