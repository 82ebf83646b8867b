/*
 * PSI node for the current-page global variable in embedded markup. It gives access to its
 * required currentpage token and to optional child parts: a URL or parameters token, a common
 * name, an identifier and an array index selector. It also sends markup visitors to their own
 * visit method.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupArrayIndexSelector;
import com.raldevo.intellij.psi.EmbeddedMarkupCurrentPageGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupIdentifier;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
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

  public void accept(@NotNull PsiElementVisitor visitor) {
    // A visitor that is not a markup visitor goes to the accept inherited from the global-variable
    // mixin.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public EmbeddedMarkupArrayIndexSelector getArrayIndexSelector() {
    // Returns null when the expression has no index selector child.
    return findChildByClass(EmbeddedMarkupArrayIndexSelector.class);
  }

  @Nullable
  public EmbeddedMarkupIdentifier getIdentifier() {
    return findChildByClass(EmbeddedMarkupIdentifier.class);
  }

  @Nullable
  public PsiElement getCommonName() {
    return findChildByType(EmbeddedMarkupTypes.COMMON_NAME);
  }

  @NotNull
  public PsiElement getCurrentpage() {
    // The currentpage token is required, so this accessor assumes it is present in every node of
    // this kind.
    PsiElement currentpage = findNotNullChildByType(EmbeddedMarkupTypes.CURRENTPAGE);
    return currentpage;
  }

  @Nullable
  public PsiElement getCurrentpageParameters() {
    return findChildByType(EmbeddedMarkupTypes.CURRENTPAGE_PARAMETERS);
  }

  @Nullable
  public PsiElement getCurrentpageUrl() {
    return findChildByType(EmbeddedMarkupTypes.CURRENTPAGE_URL);
  }
}
