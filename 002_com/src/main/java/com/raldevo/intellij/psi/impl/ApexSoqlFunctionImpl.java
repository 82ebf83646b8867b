/*
 * Wraps a parsed SOQL function-call node as a PSI element and exposes one nullable getter per
 * function kind, such as calendar and fiscal date parts, currency and timezone conversion,
 * distance, geolocation, format, grouping and toLabel. Each getter asks PsiTreeUtil for a direct
 * child of one interface type, so a caller can probe the getters in turn to learn which kind of
 * call the node holds. Visitors reach the node through the two accept overloads. A null visitor
 * ends in an IllegalArgumentException.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlCalendarMonth;
import com.raldevo.intellij.psi.ApexSoqlCalendarQuarter;
import com.raldevo.intellij.psi.ApexSoqlCalendarYear;
import com.raldevo.intellij.psi.ApexSoqlConvertCurrency;
import com.raldevo.intellij.psi.ApexSoqlConvertTimezone;
import com.raldevo.intellij.psi.ApexSoqlDayInMonth;
import com.raldevo.intellij.psi.ApexSoqlDayInWeek;
import com.raldevo.intellij.psi.ApexSoqlDayInYear;
import com.raldevo.intellij.psi.ApexSoqlDayOnly;
import com.raldevo.intellij.psi.ApexSoqlDistance;
import com.raldevo.intellij.psi.ApexSoqlFiscalMonth;
import com.raldevo.intellij.psi.ApexSoqlFiscalQuarter;
import com.raldevo.intellij.psi.ApexSoqlFiscalYear;
import com.raldevo.intellij.psi.ApexSoqlFormat;
import com.raldevo.intellij.psi.ApexSoqlFunction;
import com.raldevo.intellij.psi.ApexSoqlGeolocation;
import com.raldevo.intellij.psi.ApexSoqlGrouping;
import com.raldevo.intellij.psi.ApexSoqlHourInDay;
import com.raldevo.intellij.psi.ApexSoqlToLabel;
import com.raldevo.intellij.psi.ApexSoqlWeekInMonth;
import com.raldevo.intellij.psi.ApexSoqlWeekInYear;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFunctionImpl extends ASTWrapperPsiElement implements ApexSoqlFunction {

  public ApexSoqlFunctionImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitSoqlFunction(this);
  }

  /**
   * A non-Apex visitor gets the base-class behaviour. An ApexVisitor is narrowed so that it lands
   * on visitSoqlFunction.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexSoqlCalendarMonth getSoqlCalendarMonth() {
    // getChildOfType checks only this node's immediate children and returns the first one of the
    // requested type, or null when there is none. Deeper descendants, such as a function nested
    // inside an argument, are not returned here.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCalendarMonth.class);
  }

  @Override
  @Nullable
  public ApexSoqlCalendarQuarter getSoqlCalendarQuarter() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCalendarQuarter.class);
  }

  @Override
  @Nullable
  public ApexSoqlCalendarYear getSoqlCalendarYear() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlCalendarYear.class);
  }

  @Override
  @Nullable
  public ApexSoqlConvertCurrency getSoqlConvertCurrency() {
    // A null result only says that the direct child is not a currency conversion. Callers must
    // null-check every getter, since a node normally matches at most one of them.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlConvertCurrency.class);
  }

  @Override
  @Nullable
  public ApexSoqlConvertTimezone getSoqlConvertTimezone() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlConvertTimezone.class);
  }

  @Override
  @Nullable
  public ApexSoqlDayInMonth getSoqlDayInMonth() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDayInMonth.class);
  }

  @Override
  @Nullable
  public ApexSoqlDayInWeek getSoqlDayInWeek() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDayInWeek.class);
  }

  @Override
  @Nullable
  public ApexSoqlDayInYear getSoqlDayInYear() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDayInYear.class);
  }

  @Override
  @Nullable
  public ApexSoqlDayOnly getSoqlDayOnly() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDayOnly.class);
  }

  @Override
  @Nullable
  public ApexSoqlDistance getSoqlDistance() {
    // Like the other getters, this one walks the children on each call and caches nothing, so it
    // reflects the tree as it stands after any edit.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlDistance.class);
  }

  @Override
  @Nullable
  public ApexSoqlFiscalMonth getSoqlFiscalMonth() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFiscalMonth.class);
  }

  @Override
  @Nullable
  public ApexSoqlFiscalQuarter getSoqlFiscalQuarter() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFiscalQuarter.class);
  }

  @Override
  @Nullable
  public ApexSoqlFiscalYear getSoqlFiscalYear() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFiscalYear.class);
  }

  @Override
  @Nullable
  public ApexSoqlFormat getSoqlFormat() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFormat.class);
  }

  @Override
  @Nullable
  public ApexSoqlGeolocation getSoqlGeolocation() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGeolocation.class);
  }

  @Override
  @Nullable
  public ApexSoqlGrouping getSoqlGrouping() {
    // A single function node can be tested with each getter in turn. The first non-null answer
    // identifies the wrapped function kind.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlGrouping.class);
  }

  @Override
  @Nullable
  public ApexSoqlHourInDay getSoqlHourInDay() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlHourInDay.class);
  }

  @Override
  @Nullable
  public ApexSoqlToLabel getSoqlToLabel() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlToLabel.class);
  }

  @Override
  @Nullable
  public ApexSoqlWeekInMonth getSoqlWeekInMonth() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWeekInMonth.class);
  }

  @Override
  @Nullable
  public ApexSoqlWeekInYear getSoqlWeekInYear() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlWeekInYear.class);
  }

  /**
   * Both index 0 and index 1 lead to the same message. It names the visitor parameter of this
   * class's accept method and is thrown as IllegalArgumentException.
   */
  private static void $$$reportNull$$$0( int index )
  {
    throw new IllegalArgumentException(
        String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
            new Object[] { "visitor", "com/raldevo/intellij/psi/impl/ApexSoqlFunctionImpl", "accept" })
    );
  }

}
