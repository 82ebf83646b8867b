/*
 * PSI node for the current page global variable. Only the CURRENTPAGE token is required. An array
 * index selector, an identifier, and the COMMON_NAME, CURRENTPAGE_PARAMETERS and CURRENTPAGE_URL
 * tokens are looked up on demand among the node's children and may be absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupCurrentPageGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCurrentPageGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupCurrentPageGlobalVariable {

  public EmbeddedMarkupCurrentPageGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitCurrentPageGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Routes embedded markup visitors to visitCurrentPageGlobalVariable and all other visitors to
    // the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // Returns null unless the variable carries an index selector; callers must check each optional
    // child before use.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Override
  @Nullable
  public EmbeddedMarkupIdentifier getIdentifier() {
    return findChildByClass(EmbeddedMarkupIdentifier.class);
  }

  @Override
  @Nullable
  public PsiElement getCommonName() {
    return findChildByType(EmbeddedMarkupTypes.COMMON_NAME);
  }

  @Override
  @NotNull
  public PsiElement getCurrentpage() {
    // Fails instead of returning null if the keyword token is missing from the tree.
    return findNotNullChildByType(EmbeddedMarkupTypes.CURRENTPAGE);
  }

  @Override
  @Nullable
  public PsiElement getCurrentpageParameters() {
    // Like the URL token below, this child is optional and returns null when the source does not
    // contain it.
    return findChildByType(EmbeddedMarkupTypes.CURRENTPAGE_PARAMETERS);
  }

  @Override
  @Nullable
  public PsiElement getCurrentpageUrl() {
    return findChildByType(EmbeddedMarkupTypes.CURRENTPAGE_URL);
  }

}
