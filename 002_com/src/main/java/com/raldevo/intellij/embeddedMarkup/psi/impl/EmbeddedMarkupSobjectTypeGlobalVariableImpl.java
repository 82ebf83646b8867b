/*
 * PSI element for a global variable node built around a mandatory SOBJECTTYPE token, with optional
 * current-user and current-user-id tokens. Language visitors are routed to
 * visitSobjectTypeGlobalVariable, and each token is fetched from the direct children by its
 * element type.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupSobjectTypeGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupSobjectTypeGlobalVariableImpl extends EmbeddedMarkupGlobalVariableMixin implements EmbeddedMarkupSobjectTypeGlobalVariable {

  public EmbeddedMarkupSobjectTypeGlobalVariableImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitSobjectTypeGlobalVariable(this);
  }

  /**
   * A language visitor gets the specific callback; every other visitor goes through the parent's
   * generic dispatch.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Required child: the annotation promises this token is always present in a well-formed node.
   */
  @NotNull
  public PsiElement getSobjecttype() {
    PsiElement sobjecttype = findNotNullChildByType(EmbeddedMarkupTypes.SOBJECTTYPE);
    return sobjecttype;
  }

  /**
   * Returns null when this token is absent.
   */
  @Nullable
  public PsiElement getSobjecttypeCurrentuser() {
    return findChildByType(EmbeddedMarkupTypes.SOBJECTTYPE_CURRENTUSER);
  }

  /**
   * This token type is separate from the one above, so each lookup can be null independently of
   * the other.
   */
  @Nullable
  public PsiElement getSobjecttypeCurrentuserId() {
    return findChildByType(EmbeddedMarkupTypes.SOBJECTTYPE_CURRENTUSER_ID);
  }

}
