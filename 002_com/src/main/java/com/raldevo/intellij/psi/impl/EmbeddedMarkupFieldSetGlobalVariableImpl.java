/*
 * PSI node for a field set global variable, built on the global variable mixin. It sends language
 * visitors to visitFieldSetGlobalVariable and gives typed access to its children. The sobject type
 * child is required, while the field set name and the FIELDSET keyword token may be absent, so
 * callers must check them for null. The field set name mixin looks up an enclosing node of this
 * type to learn which sobject type its field sets belong to.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFieldSetGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupFieldSetGlobalVariable {

  public EmbeddedMarkupFieldSetGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitFieldSetGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Visitors that are not language visitors fall through to the mixin's inherited accept
    // handling.
    if (visitor instanceof EmbeddedMarkupVisitor)
      accept((EmbeddedMarkupVisitor) visitor);
    else
      super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupFieldSetName getFieldSetName() {
    // Returns null when the parsed text has no field set name child.
    return findChildByClass(EmbeddedMarkupFieldSetName.class);
  }

  @Override
  @NotNull
  public EmbeddedMarkupSobjectType getSobjectType() {
    // Expected to exist for every node of this kind, so no null check is needed here.
    EmbeddedMarkupSobjectType child = findNotNullChildByClass(EmbeddedMarkupSobjectType.class);
    return child;
  }

  @Override
  @Nullable
  public PsiElement getFieldset() {
    // Looked up by token type, and null when the FIELDSET keyword token is missing.
    return findChildByType(EmbeddedMarkupTypes.FIELDSET);
  }
}
