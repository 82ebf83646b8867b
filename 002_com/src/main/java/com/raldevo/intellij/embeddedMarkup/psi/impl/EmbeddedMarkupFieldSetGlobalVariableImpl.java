/*
 * Backs a field-set global variable node in the embedded markup PSI tree, giving typed access to
 * its children and routing visitors to the language-specific visit method. Its sobject type child
 * is read by the field-set name references in the mixin to decide which sobject's field sets to
 * search.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFieldSetGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFieldSetName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectType;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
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
    // Language visitors get the dedicated callback; any other visitor falls back to the generic
    // PSI handling, so platform tree walkers still reach this node.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupFieldSetName getFieldSetName() {
    return findChildByClass(EmbeddedMarkupFieldSetName.class);
  }

  @Override
  @NotNull
  public EmbeddedMarkupSobjectType getSobjectType() {
    return findNotNullChildByClass(EmbeddedMarkupSobjectType.class);
  }

  @Override
  @Nullable
  public PsiElement getFieldset() {
    return findChildByType(EmbeddedMarkupTypes.FIELDSET);
  }

}
