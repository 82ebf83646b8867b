/*
 * PSI node for a browser property in the embedded markup tree. It wraps one AST node, and each of
 * its eight getters separately scans that node's direct children for one token type, returning the
 * first match or null. A caller finds out which property was written by seeing which getter
 * returns non-null. Markup visitors reach the node through visitBrowserProperty.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupBrowserProperty;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupBrowserPropertyImpl extends ASTWrapperPsiElement implements EmbeddedMarkupBrowserProperty {

  public EmbeddedMarkupBrowserPropertyImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitBrowserProperty(this);
    else super.accept(visitor);
  }

  /**
   * Matching is by element type identity, so BROWSER_IS_PHONE and BROWSER_IS_WINDOWS_PHONE are
   * separate tokens, and neither is matched by the other's getter despite the shared wording.
   */
  @Override
  @Nullable
  public PsiElement getBrowserFormFactor() {
    return findChildByType(BROWSER_FORM_FACTOR);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsAndroid() {
    return findChildByType(BROWSER_IS_ANDROID);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsIos() {
    return findChildByType(BROWSER_IS_IOS);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsIpad() {
    return findChildByType(BROWSER_IS_IPAD);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsIphone() {
    return findChildByType(BROWSER_IS_IPHONE);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsPhone() {
    return findChildByType(BROWSER_IS_PHONE);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsTablet() {
    return findChildByType(BROWSER_IS_TABLET);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsWindowsPhone() {
    return findChildByType(BROWSER_IS_WINDOWS_PHONE);
  }

}
