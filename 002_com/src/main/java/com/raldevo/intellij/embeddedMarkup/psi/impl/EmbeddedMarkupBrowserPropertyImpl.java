/*
 * Tree element for the property chosen on the browser variable. Each of the eight getters looks up
 * a single token type among the direct children and returns it or null, so a caller tells which
 * property was written by finding the getter that returns non-null. The getters are independent of
 * each other, and a token type that repeats yields its first occurrence.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupBrowserProperty;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupBrowserPropertyImpl extends ASTWrapperPsiElement implements EmbeddedMarkupBrowserProperty {

  public EmbeddedMarkupBrowserPropertyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitBrowserProperty(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Language visitors get visitBrowserProperty; any other visitor uses the base element visit.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getBrowserFormFactor() {
    // findChildByType matches on a child node's element type rather than its Java class, unlike
    // the findChildByClass lookups elsewhere.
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
    return findChildByType(EmbeddedMarkupTypes.BROWSER_IS_WINDOWS_PHONE);
  }

}
