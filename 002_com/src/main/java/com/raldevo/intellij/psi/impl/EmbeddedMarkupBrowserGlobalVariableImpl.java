/*
 * Models a browser global variable node: a required browser token and an optional browser property
 * child. Like the asset variant, it extends the global variable mixin, so visitors that are not
 * language visitors are handled by the mixin's accept.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupBrowserGlobalVariable;
import com.raldevo.intellij.psi.EmbeddedMarkupBrowserProperty;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupBrowserGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupBrowserGlobalVariable {
  public EmbeddedMarkupBrowserGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitBrowserGlobalVariable(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public EmbeddedMarkupBrowserProperty getBrowserProperty() {
    // Null when the node has no property child, so callers must handle the bare browser token
    // case.
    return findChildByClass(EmbeddedMarkupBrowserProperty.class);
  }

  @Override
  @NotNull
  public PsiElement getBrowser() {
    PsiElement _result = findNotNullChildByType(EmbeddedMarkupTypes.BROWSER);

    return _result;
  }
}
