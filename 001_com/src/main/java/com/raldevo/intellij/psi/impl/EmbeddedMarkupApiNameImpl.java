/*
 * PSI node for an API name in the embedded markup tree. It wraps one AST node, and each getter
 * looks among that node's direct children for one specific token type. The three getters are
 * independent, and each returns null when its token is absent.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupApiName;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupApiNameImpl extends ASTWrapperPsiElement implements EmbeddedMarkupApiName {

  public EmbeddedMarkupApiNameImpl(ASTNode node) {
    super(node);
  }

  /**
   * Markup visitors are routed to visitApiName, and all others get the platform's generic element
   * handling.
   */
  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitApiName(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getApiEnterpriseServerUrlPrefix() {
    return findChildByType(API_ENTERPRISE_SERVER_URL_PREFIX);
  }

  @Override
  @Nullable
  public PsiElement getApiPartnerServerUrlPrefix() {
    return findChildByType(API_PARTNER_SERVER_URL_PREFIX);
  }

  @Override
  @Nullable
  public PsiElement getApiSessionId() {
    return findChildByType(API_SESSION_ID);
  }

}
