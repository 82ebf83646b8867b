/*
 * Property node for the browser variable; each of its eight getters returns the child element for
 * one property keyword, or null when this node has no such child.
 */
package com.raldevo.intellij.psi;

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
