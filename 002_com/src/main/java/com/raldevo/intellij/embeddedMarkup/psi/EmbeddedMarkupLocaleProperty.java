/*
 * Parse-tree node for a property selected on the locale global variable. Each nullable getter
 * returns the token for one property name, such as country, currency and its formats, date and
 * time formats, decimal and grouping, week and month names, variant or time zone, and is null when
 * that token is absent from the node.
 */
package com.raldevo.intellij.embeddedMarkup.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface EmbeddedMarkupLocaleProperty extends PsiElement {

  @Nullable
  PsiElement getLocaleCountry();

  @Nullable
  PsiElement getLocaleCurrency();

  @Nullable
  PsiElement getLocaleCurrencyCode();

  @Nullable
  PsiElement getLocaleCurrencyFormat();

  @Nullable
  PsiElement getLocaleDateFormat();

  @Nullable
  PsiElement getLocaleDateTimeFormat();

  @Nullable
  PsiElement getLocaleDecimal();

  @Nullable
  PsiElement getLocaleFirstDayOfWeek();

  @Nullable
  PsiElement getLocaleGrouping();

  @Nullable
  PsiElement getLocaleIsEasternNameStyle();

  @Nullable
  PsiElement getLocaleLabelForToday();

  @Nullable
  PsiElement getLocaleLanguage();

  /**
   * The lang-locale property token, kept apart from both the plain language token and the user
   * locale language token below.
   */
  @Nullable
  PsiElement getLocaleLangLocale();

  @Nullable
  PsiElement getLocaleLongDateFormat();

  @Nullable
  PsiElement getLocaleNameOfMonths();

  @Nullable
  PsiElement getLocaleNameOfWeekdays();

  @Nullable
  PsiElement getLocaleNumberFormat();

  @Nullable
  PsiElement getLocalePercentFormat();

  @Nullable
  PsiElement getLocaleShortDatetimeFormat();

  @Nullable
  PsiElement getLocaleShortDateFormat();

  @Nullable
  PsiElement getLocaleShortTimeFormat();

  @Nullable
  PsiElement getLocaleTimezone();

  @Nullable
  PsiElement getLocaleTimeFormat();

  @Nullable
  PsiElement getLocaleUserLocaleCountry();

  @Nullable
  PsiElement getLocaleUserLocaleLang();

  @Nullable
  PsiElement getLocaleVariant();

  @Nullable
  PsiElement getLocaleZero();

}
