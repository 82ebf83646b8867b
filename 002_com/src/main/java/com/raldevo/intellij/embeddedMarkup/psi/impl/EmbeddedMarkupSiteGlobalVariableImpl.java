/*
 * PSI element for a site global variable node, which dispatches language visitors to their own
 * callback and exposes its children. An optional field-name child is found by class and a
 * mandatory SITE token is found by element type; both lookups look only at direct children.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSiteFieldName;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSiteGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSiteGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupSiteGlobalVariable {

  public EmbeddedMarkupSiteGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitSiteGlobalVariable(this);
  }

  /**
   * Language visitors get the specific visitSiteGlobalVariable callback, and any other visitor
   * falls back to the parent class's generic handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns null when no direct child of this class exists.
   */
  @Nullable
  public EmbeddedMarkupSiteFieldName getSiteFieldName() {
    return findChildByClass(EmbeddedMarkupSiteFieldName.class);
  }

  /**
   * The annotation makes the SITE token mandatory for this node, unlike the nullable field-name
   * lookup above.
   */
  @NotNull
  public PsiElement getSite() {
    PsiElement site = findNotNullChildByType(EmbeddedMarkupTypes.SITE);
    return site;
  }

}
