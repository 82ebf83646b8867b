/*
 * Names a built-in markup formula function. As a PsiNamedElement it also carries the platform's
 * getName and setName. Each nullable getter reports whether one particular function keyword token
 * is present. A caller tests the getters, or uses getName, to learn which function was written.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

/**
 * Unlike the sibling identifier and action-name interfaces, this one extends PsiNamedElement, so
 * implementations must supply getName and setName.
 */
public interface EmbeddedMarkupFunctionName extends PsiNamedElement {

  /**
   * Each getter below has the same shape: a nullable plain PsiElement named after one function
   * keyword.
   */
  @Nullable
  PsiElement getAbs();

  @Nullable
  PsiElement getAnd();

  @Nullable
  PsiElement getBegins();

  @Nullable
  PsiElement getBlankvalue();

  @Nullable
  PsiElement getBr();

  @Nullable
  PsiElement getCase();

  @Nullable
  PsiElement getCasesafeid();

  @Nullable
  PsiElement getCeiling();

  @Nullable
  PsiElement getContains();

  @Nullable
  PsiElement getDate();

  @Nullable
  PsiElement getDatetimevalue();

  @Nullable
  PsiElement getDatevalue();

  @Nullable
  PsiElement getDay();

  @Nullable
  PsiElement getExp();

  @Nullable
  PsiElement getFind();

  @Nullable
  PsiElement getFloor();

  @Nullable
  PsiElement getGetrecordids();

  @Nullable
  PsiElement getGetsessionid();

  @Nullable
  PsiElement getHtmlencode();

  @Nullable
  PsiElement getIf();

  @Nullable
  PsiElement getInclude();

  @Nullable
  PsiElement getIsblank();

  @Nullable
  PsiElement getIschanged();

  @Nullable
  PsiElement getIsnew();

  @Nullable
  PsiElement getIsnull();

  @Nullable
  PsiElement getIsnumber();

  @Nullable
  PsiElement getIspickval();

  @Nullable
  PsiElement getJsencode();

  @Nullable
  PsiElement getJsinhtmlencode();

  @Nullable
  PsiElement getLeft();

  @Nullable
  PsiElement getLen();

  @Nullable
  PsiElement getLinkto();

  @Nullable
  PsiElement getLn();

  @Nullable
  PsiElement getLog();

  @Nullable
  PsiElement getLower();

  @Nullable
  PsiElement getLpad();

  @Nullable
  PsiElement getMax();

  @Nullable
  PsiElement getMid();

  @Nullable
  PsiElement getMin();

  @Nullable
  PsiElement getMod();

  @Nullable
  PsiElement getMonth();

  /**
   * This name ends in fn, as getTextfn does; use both names exactly as written.
   */
  @Nullable
  PsiElement getNotfn();

  @Nullable
  PsiElement getNow();

  @Nullable
  PsiElement getNullvalue();

  @Nullable
  PsiElement getOr();

  @Nullable
  PsiElement getPriorvalue();

  @Nullable
  PsiElement getRegex();

  @Nullable
  PsiElement getRequirescript();

  @Nullable
  PsiElement getRight();

  @Nullable
  PsiElement getRound();

  @Nullable
  PsiElement getRpad();

  @Nullable
  PsiElement getSqrt();

  @Nullable
  PsiElement getSubstitute();

  @Nullable
  PsiElement getTextfn();

  @Nullable
  PsiElement getToday();

  @Nullable
  PsiElement getTrim();

  @Nullable
  PsiElement getUpper();

  @Nullable
  PsiElement getUrlencode();

  @Nullable
  PsiElement getUrlfor();

  @Nullable
  PsiElement getValue();

  @Nullable
  PsiElement getVlookup();

  @Nullable
  PsiElement getYear();

}
