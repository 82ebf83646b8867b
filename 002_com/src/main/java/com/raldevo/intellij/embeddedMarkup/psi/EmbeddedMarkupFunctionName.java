/*
 * PSI view of a function name: a named element that holds one keyword token out of a fixed set of
 * built-in function names. Each getter matches one keyword and is annotated nullable, so a caller
 * that needs to know which function is named checks the getters it cares about for a non-null
 * token. Because the interface extends PsiNamedElement, the node also takes part in the platform's
 * name-based services through getName and setName.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupFunctionName extends PsiNamedElement {

  /**
   * Like every getter below, this one is nullable, and a null result means the name is some other
   * keyword.
   */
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
   * Div and divide each have their own getter, so code that matches division must check both.
   */
  @Nullable
  PsiElement getDiv();

  /**
   * Long spelling of the division keyword; getDiv holds the short one.
   */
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
  PsiElement getImageproxyurl();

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
   * Mod and modulus are separate getters for two spellings, so both must be tested.
   */
  @Nullable
  PsiElement getMod();

  @Nullable
  PsiElement getModulus();

  @Nullable
  PsiElement getMonth();

  /**
   * Mult and multiply each get a getter; handling only one misses calls written with the other.
   */
  @Nullable
  PsiElement getMult();

  @Nullable
  PsiElement getMultiply();

  /**
   * Neg and negate are separate getters for two spellings.
   */
  @Nullable
  PsiElement getNeg();

  @Nullable
  PsiElement getNegate();

  @Nullable
  PsiElement getNotequals();

  /**
   * The fn suffix keeps this getter's name apart from the plain keyword; use the name as it
   * stands.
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

  /**
   * Sub and subtract are separate getters, like the other paired spellings.
   */
  @Nullable
  PsiElement getSub();

  @Nullable
  PsiElement getSubstitute();

  @Nullable
  PsiElement getSubtract();

  /**
   * Carries the same fn suffix as getNotfn.
   */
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

  /**
   * This getter reads a keyword token child and stays separate from the name accessors inherited
   * from PsiNamedElement.
   */
  @Nullable
  PsiElement getValue();

  @Nullable
  PsiElement getVlookup();

  @Nullable
  PsiElement getYear();

}
