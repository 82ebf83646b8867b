/*
 * Represents the property part of a locale global variable; instances are what that variable's
 * getLocaleProperty returns. Each getter reports whether one particular property token is present
 * by looking up the first direct child of that element type and returning null otherwise. Callers
 * therefore learn which property was written by checking the getters one by one. As a plain AST
 * wrapper it keeps no state of its own, and every answer is read from the underlying tree node at
 * call time.
 */
package com.raldevo.intellij.embeddedMarkup.psi.impl;

import static com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupTypes.*;

import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLocaleProperty;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupLocalePropertyImpl extends ASTWrapperPsiElement implements EmbeddedMarkupLocaleProperty {

  public EmbeddedMarkupLocalePropertyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitLocaleProperty(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a language visitor gets the typed visitLocaleProperty callback, while any
    // other visitor falls back to the generic handling of the superclass.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCountry() {
    // Null here means no LOCALE_COUNTRY token among the direct children; deeper descendants are
    // not searched, so a token nested inside another element is not found.
    return findChildByType(LOCALE_COUNTRY);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCurrency() {
    return findChildByType(LOCALE_CURRENCY);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCurrencyCode() {
    return findChildByType(LOCALE_CURRENCY_CODE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCurrencyFormat() {
    return findChildByType(LOCALE_CURRENCY_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleDateFormat() {
    return findChildByType(LOCALE_DATE_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleDateTimeFormat() {
    return findChildByType(LOCALE_DATE_TIME_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleDecimal() {
    return findChildByType(LOCALE_DECIMAL);
  }

  @Override
  @Nullable
  public PsiElement getLocaleFirstDayOfWeek() {
    return findChildByType(LOCALE_FIRST_DAY_OF_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getLocaleGrouping() {
    return findChildByType(LOCALE_GROUPING);
  }

  @Override
  @Nullable
  public PsiElement getLocaleIsEasternNameStyle() {
    return findChildByType(LOCALE_IS_EASTERN_NAME_STYLE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleLabelForToday() {
    return findChildByType(LOCALE_LABEL_FOR_TODAY);
  }

  @Override
  @Nullable
  public PsiElement getLocaleLanguage() {
    // LOCALE_LANGUAGE and LOCALE_LANG_LOCALE are separate element types, and the lookup matches
    // one type only, so a LOCALE_LANG_LOCALE token never makes this getter return non-null.
    return findChildByType(LOCALE_LANGUAGE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleLangLocale() {
    return findChildByType(LOCALE_LANG_LOCALE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleLongDateFormat() {
    return findChildByType(LOCALE_LONG_DATE_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleNameOfMonths() {
    return findChildByType(LOCALE_NAME_OF_MONTHS);
  }

  @Override
  @Nullable
  public PsiElement getLocaleNameOfWeekdays() {
    return findChildByType(LOCALE_NAME_OF_WEEKDAYS);
  }

  @Override
  @Nullable
  public PsiElement getLocaleNumberFormat() {
    return findChildByType(LOCALE_NUMBER_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocalePercentFormat() {
    return findChildByType(LOCALE_PERCENT_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleShortDatetimeFormat() {
    // LOCALE_SHORT_DATETIME_FORMAT, LOCALE_SHORT_DATE_FORMAT and LOCALE_SHORT_TIME_FORMAT are
    // distinct types, so each of these three getters answers for exactly one of them.
    return findChildByType(LOCALE_SHORT_DATETIME_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleShortDateFormat() {
    return findChildByType(LOCALE_SHORT_DATE_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleShortTimeFormat() {
    return findChildByType(LOCALE_SHORT_TIME_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleTimezone() {
    return findChildByType(LOCALE_TIMEZONE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleTimeFormat() {
    return findChildByType(LOCALE_TIME_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleUserLocaleCountry() {
    // The user-locale country and language tokens are distinct from LOCALE_COUNTRY and
    // LOCALE_LANGUAGE, so code asking about one must call the matching getter rather than the
    // plain one.
    return findChildByType(LOCALE_USER_LOCALE_COUNTRY);
  }

  @Override
  @Nullable
  public PsiElement getLocaleUserLocaleLang() {
    return findChildByType(LOCALE_USER_LOCALE_LANG);
  }

  @Override
  @Nullable
  public PsiElement getLocaleVariant() {
    return findChildByType(LOCALE_VARIANT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleZero() {
    // This class reports only the token types it names, so a new property token needs its own
    // getter here, matching one declared in the implemented interface.
    return findChildByType(LOCALE_ZERO);
  }

}
