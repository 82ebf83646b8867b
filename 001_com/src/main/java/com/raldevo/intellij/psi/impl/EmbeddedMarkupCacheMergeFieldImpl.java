/*
 * AST-backed PSI node for a cache merge field in embedded markup. It dispatches to the markup
 * visitor and exposes the org and session cache tokens found among its direct children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupCacheMergeField;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupCacheMergeFieldImpl extends ASTWrapperPsiElement implements EmbeddedMarkupCacheMergeField {

  public EmbeddedMarkupCacheMergeFieldImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Markup visitors receive visitCacheMergeField, and any other visitor falls back to the
    // default element handling.
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitCacheMergeField(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getCacheOrg() {
    // Each cache token is looked up on its own by token type, and a getter returns null when its
    // token is absent.
    return findChildByType(EmbeddedMarkupTypes.CACHE_ORG);
  }

  @Override
  @Nullable
  public PsiElement getCacheSession() {
    return findChildByType(EmbeddedMarkupTypes.CACHE_SESSION);
  }

}
