/*
 * Name node of a function call, and also a PsiNamedElement, so it offers the platform's name
 * accessors. It declares 83 getters, each returning the keyword element for one function name, or
 * null when this node does not hold that keyword. A caller learns which function is named by
 * finding the getter whose result is non-null, or by reading the node's name. Adding a function
 * name means adding a getter here and a matching child in the node implementation.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupFunctionName extends PsiNamedElement {

  @Nullable
  PsiElement getAbs();

  @Nullable
  PsiElement getAdd();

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
  PsiElement getConcat();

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

  /**
   * getDiv and getDivide are distinct getters for distinct child elements, so a test against one
   * of them does not match the other.
   */
  @Nullable
  PsiElement getDiv();

  @Nullable
  PsiElement getDivide();

  @Nullable
  PsiElement getEmpty();

  @Nullable
  PsiElement getEquals();

  @Nullable
  PsiElement getExp();

  @Nullable
  PsiElement getFind();

  @Nullable
  PsiElement getFloor();

  @Nullable
  PsiElement getFormat();

  @Nullable
  PsiElement getGetrecordids();

  @Nullable
  PsiElement getGetsessionid();

  @Nullable
  PsiElement getGreaterthan();

  @Nullable
  PsiElement getGreaterthanorequal();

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
  PsiElement getJoin();

  @Nullable
  PsiElement getJsencode();

  @Nullable
  PsiElement getJsinhtmlencode();

  @Nullable
  PsiElement getLeft();

  /**
   * getLen and getLength return different children; code that handles either name must check both
   * getters.
   */
  @Nullable
  PsiElement getLen();

  @Nullable
  PsiElement getLength();

  @Nullable
  PsiElement getLessthan();

  @Nullable
  PsiElement getLessthanorequal();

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

  /**
   * getMod and getModulus are separate getters, so matching one keyword never yields the other's
   * element.
   */
  @Nullable
  PsiElement getMod();

  @Nullable
  PsiElement getModulus();

  @Nullable
  PsiElement getMonth();

  /**
   * getMult and getMultiply each return their own child element; a null from one says nothing
   * about the other.
   */
  @Nullable
  PsiElement getMult();

  @Nullable
  PsiElement getMultiply();

  /**
   * getNeg and getNegate are separate getters; code that handles either name must test both.
   */
  @Nullable
  PsiElement getNeg();

  @Nullable
  PsiElement getNegate();

  @Nullable
  PsiElement getNotequals();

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

  /**
   * getSub and getSubtract return different children, so a check for one does not cover the other.
   */
  @Nullable
  PsiElement getSub();

  @Nullable
  PsiElement getSubstitute();

  @Nullable
  PsiElement getSubtract();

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
