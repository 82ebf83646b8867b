/*
 * PSI element for an API name that offers one nullable getter per name token type and routes
 * language visitors to visitApiName. Each getter returns the first direct child of its token type,
 * or null. A caller learns which name the node holds by finding the getter that returns non-null.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupApiName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupApiNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupApiName {

  public EmbeddedMarkupApiNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitApiName(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getApiEnterpriseServerUrlPrefix() {
    // Scans only direct children; this returns null when the node holds one of the other two name
    // tokens.
    return findChildByType(API_ENTERPRISE_SERVER_URL_PREFIX);
  }

  @Override
  @Nullable
  public PsiElement getApiPartnerServerUrlPrefix() {
    // Non-null only for a PARTNER-prefix token, so this and the getter above never both match the
    // same single-token node.
    return findChildByType(API_PARTNER_SERVER_URL_PREFIX);
  }

  @Override
  @Nullable
  public PsiElement getApiSessionId() {
    // Like the other getters, this re-reads the children on each call, so it reflects edits to the
    // tree right away.
    return findChildByType(API_SESSION_ID);
  }

}
