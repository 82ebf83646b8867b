/*
 * Wraps a browser property node and offers one getter per property token it may contain, eight in
 * all, plus visitor dispatch to visitBrowserProperty. Each getter looks among the node's direct
 * children for the first token of its element type and returns null when there is none.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupBrowserProperty;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupBrowserPropertyImpl extends ASTWrapperPsiElement implements EmbeddedMarkupBrowserProperty {
  public EmbeddedMarkupBrowserPropertyImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitBrowserProperty(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getBrowserFormFactor() {
    // The getters are independent: a caller tells which property the node holds by finding the one
    // that is not null, since no single accessor returns the chosen kind.
    return findChildByType(EmbeddedMarkupTypes.BROWSER_FORM_FACTOR);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsAndroid() {
    return findChildByType(EmbeddedMarkupTypes.BROWSER_IS_ANDROID);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsIos() {
    return findChildByType(EmbeddedMarkupTypes.BROWSER_IS_IOS);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsIpad() {
    return findChildByType(EmbeddedMarkupTypes.BROWSER_IS_IPAD);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsIphone() {
    return findChildByType(EmbeddedMarkupTypes.BROWSER_IS_IPHONE);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsPhone() {
    return findChildByType(EmbeddedMarkupTypes.BROWSER_IS_PHONE);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsTablet() {
    return findChildByType(EmbeddedMarkupTypes.BROWSER_IS_TABLET);
  }

  @Override
  @Nullable
  public PsiElement getBrowserIsWindowsPhone() {
    // Last of the property lookups; a node holding none of the eight tokens makes every getter
    // return null.
    return findChildByType(EmbeddedMarkupTypes.BROWSER_IS_WINDOWS_PHONE);
  }
}
