/*
 * Represents a locale property node, exposing which locale keyword token it contains. Each getter
 * searches the direct children for one element type and returns the first match or null. The
 * getters share no state and rescan the children on every call. accept gives EmbeddedMarkupVisitor
 * instances the visitLocaleProperty callback and gives other visitors the inherited
 * ASTWrapperPsiElement behaviour.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupLocaleProperty;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.EmbeddedMarkupTypes.*;

public class EmbeddedMarkupLocalePropertyImpl extends ASTWrapperPsiElement implements EmbeddedMarkupLocaleProperty {

  public EmbeddedMarkupLocalePropertyImpl(ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof EmbeddedMarkupVisitor) ((EmbeddedMarkupVisitor)visitor).visitLocaleProperty(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCountry() {
    // Distinct from LOCALE_USER_LOCALE_COUNTRY. A user-locale-country child leaves this getter
    // null.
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
    // LOCALE_CURRENCY, LOCALE_CURRENCY_CODE and LOCALE_CURRENCY_FORMAT are three types, each
    // matched only by its own getter.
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
    // LOCALE_DATE_FORMAT, LOCALE_DATE_TIME_FORMAT and LOCALE_TIME_FORMAT are separate types. A
    // date-time child makes only this getter non-null.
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
    return findChildByType(LOCALE_LANGUAGE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleLangLocale() {
    // Tests LOCALE_LANG_LOCALE, not LOCALE_LANGUAGE or LOCALE_USER_LOCALE_LANG. Each of those
    // three has its own getter.
    return findChildByType(LOCALE_LANG_LOCALE);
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
    // Like every getter in this class, this returns null rather than failing when the token is
    // absent. Probing all twenty-three getters costs one scan of the children per call.
    return findChildByType(LOCALE_ZERO);
  }

}
