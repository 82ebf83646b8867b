/*
 * Gives a tree node access to up to three optional token children, looked up by element type, and
 * routes visitor calls to the language's own visitor method when one is passed. Each getter
 * searches only the node's direct children and returns the first match or null, so any of them may
 * be null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupApiName;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupApiNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupApiName {
  public EmbeddedMarkupApiNameImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitApiName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a language visitor gets visitApiName, and any other visitor falls back to
    // the inherited handling.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getApiEnterpriseServerUrlPrefix() {
    return findChildByType(EmbeddedMarkupTypes.API_ENTERPRISE_SERVER_URL_PREFIX);
  }

  @Override
  @Nullable
  public PsiElement getApiPartnerServerUrlPrefix() {
    return findChildByType(EmbeddedMarkupTypes.API_PARTNER_SERVER_URL_PREFIX);
  }

  @Override
  @Nullable
  public PsiElement getApiSessionId() {
    return findChildByType(EmbeddedMarkupTypes.API_SESSION_ID);
  }
}
