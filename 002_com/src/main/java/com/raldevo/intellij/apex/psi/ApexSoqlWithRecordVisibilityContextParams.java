/*
 * PSI contract for the parameter list of a record visibility context clause, which exposes each of
 * the three parameter kinds as its own list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlWithRecordVisibilityContextParams extends PsiElement {

  /**
   * Each getter returns only its own kind, so the relative order of parameters of different kinds
   * cannot be recovered from these lists.
   */
  @NotNull
  List<ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam> getSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParamList();

  @NotNull
  List<ApexSoqlWithRecordVisibilityContextSupportsDelegatesParam> getSoqlWithRecordVisibilityContextSupportsDelegatesParamList();

  @NotNull
  List<ApexSoqlWithRecordVisibilityContextSupportsDomainsParam> getSoqlWithRecordVisibilityContextSupportsDomainsParamList();

}
