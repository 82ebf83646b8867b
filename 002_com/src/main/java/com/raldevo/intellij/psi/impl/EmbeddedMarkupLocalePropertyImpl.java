/*
 * Wraps a locale property node and exposes each possible property keyword as an optional child
 * token. Every getter scans the node's direct AST children for the first token of one element type
 * and returns it, or null when that token is absent, so callers must test the getter they need
 * rather than assume a value is set. Nothing is cached, so results follow the current tree after
 * edits.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.EmbeddedMarkupLocaleProperty;
import com.raldevo.intellij.psi.EmbeddedMarkupTypes;
import com.raldevo.intellij.psi.EmbeddedMarkupVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupLocalePropertyImpl extends ASTWrapperPsiElement implements EmbeddedMarkupLocaleProperty {

  public EmbeddedMarkupLocalePropertyImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull EmbeddedMarkupVisitor visitor) {
    visitor.visitLocaleProperty(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Double dispatch: a language-specific visitor receives the typed visitLocaleProperty
    // callback, while any other visitor falls back to the generic element visit inherited from the
    // wrapper base.
    if (visitor instanceof EmbeddedMarkupVisitor) accept((EmbeddedMarkupVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCountry() {
    // Only direct children are searched, not deeper descendants; if several tokens of this type
    // are present, the first in source order wins.
    return findChildByType(EmbeddedMarkupTypes.LOCALE_COUNTRY);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCurrency() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_CURRENCY);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCurrencyCode() {
    // Matches only the LOCALE_CURRENCY_CODE type, so a LOCALE_CURRENCY token is never returned
    // here, and the reverse holds for getLocaleCurrency.
    return findChildByType(EmbeddedMarkupTypes.LOCALE_CURRENCY_CODE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleCurrencyFormat() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_CURRENCY_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleDateFormat() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_DATE_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleDateTimeFormat() {
    // Kept apart from the date and time format getters: each of the three matches its own element
    // type, so one never yields another's token.
    return findChildByType(EmbeddedMarkupTypes.LOCALE_DATE_TIME_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleDecimal() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_DECIMAL);
  }

  @Override
  @Nullable
  public PsiElement getLocaleFirstDayOfWeek() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_FIRST_DAY_OF_WEEK);
  }

  @Override
  @Nullable
  public PsiElement getLocaleGrouping() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_GROUPING);
  }

  @Override
  @Nullable
  public PsiElement getLocaleIsEasternNameStyle() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_IS_EASTERN_NAME_STYLE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleLabelForToday() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_LABEL_FOR_TODAY);
  }

  @Override
  @Nullable
  public PsiElement getLocaleLanguage() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_LANGUAGE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleLangLocale() {
    // LOCALE_LANG_LOCALE is its own element type, separate from LOCALE_LANGUAGE and
    // LOCALE_USER_LOCALE_LANG, so these three getters never return the same token.
    return findChildByType(EmbeddedMarkupTypes.LOCALE_LANG_LOCALE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleNameOfMonths() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_NAME_OF_MONTHS);
  }

  @Override
  @Nullable
  public PsiElement getLocaleNameOfWeekdays() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_NAME_OF_WEEKDAYS);
  }

  @Override
  @Nullable
  public PsiElement getLocaleNumberFormat() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_NUMBER_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocalePercentFormat() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_PERCENT_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleTimezone() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_TIMEZONE);
  }

  @Override
  @Nullable
  public PsiElement getLocaleTimeFormat() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_TIME_FORMAT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleUserLocaleCountry() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_USER_LOCALE_COUNTRY);
  }

  @Override
  @Nullable
  public PsiElement getLocaleUserLocaleLang() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_USER_LOCALE_LANG);
  }

  @Override
  @Nullable
  public PsiElement getLocaleVariant() {
    return findChildByType(EmbeddedMarkupTypes.LOCALE_VARIANT);
  }

  @Override
  @Nullable
  public PsiElement getLocaleZero() {
    // Like every other getter here, returns null rather than throwing when the node lacks this
    // token.
    return findChildByType(EmbeddedMarkupTypes.LOCALE_ZERO);
  }

}
