/*
 * Declares a browser property element with eight nullable getters, one for each keyword token it
 * may hold: a form-factor token and seven Is tokens, each null when absent.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupBrowserProperty extends PsiElement {

  @Nullable
  PsiElement getBrowserFormFactor();

  @Nullable
  PsiElement getBrowserIsAndroid();

  @Nullable
  PsiElement getBrowserIsIos();

  @Nullable
  PsiElement getBrowserIsIpad();

  @Nullable
  PsiElement getBrowserIsIphone();

  @Nullable
  PsiElement getBrowserIsPhone();

  @Nullable
  PsiElement getBrowserIsTablet();

  @Nullable
  PsiElement getBrowserIsWindowsPhone();

}
