/*
 * PSI node for a current-page global variable in the embedded markup tree, sharing its base
 * behaviour with the action variable through EmbeddedMarkupGlobalVariableMixin. Getters search the
 * wrapped node's direct children, finding composite parts by PSI class and keywords by token type.
 * Only the CURRENTPAGE token is expected to be present; the rest return null when absent.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupCurrentPageGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupCurrentPageGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupCurrentPageGlobalVariable {

  public EmbeddedMarkupCurrentPageGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitCurrentPageGlobalVariable(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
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
    return findChildByType(COMMON_NAME);
  }

  /**
   * This is the one not-null lookup: a node missing its CURRENTPAGE token is reported as an error
   * instead of giving a normal null, so callers skip the null check here.
   */
  @Override
  @NotNull
  public PsiElement getCurrentpage() {
    return findNotNullChildByType(CURRENTPAGE);
  }

  @Override
  @Nullable
  public PsiElement getCurrentpageParameters() {
    return findChildByType(CURRENTPAGE_PARAMETERS);
  }

  @Override
  @Nullable
  public PsiElement getCurrentpageUrl() {
    return findChildByType(CURRENTPAGE_URL);
  }

}
