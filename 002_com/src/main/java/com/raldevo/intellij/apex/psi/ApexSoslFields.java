/*
 * PSI view of a SOSL field list, split by kind into three non-null lists: plain field names,
 * convertcurrency calls and tolabel calls.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoslFields extends PsiElement {

  @NotNull
  List<ApexSobjectFieldName> getSobjectFieldNameList();

  @NotNull
  List<ApexSoslConvertCurrency> getSoslConvertCurrencyList();

  @NotNull
  List<ApexSoslToLabel> getSoslToLabelList();

}
