/*
 * PSI view of a select list, split by item kind into five non-null lists, each possibly empty. To
 * walk the items in the order they were written, callers must merge the lists by element position.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlSelectItems extends PsiElement {

  @NotNull
  List<ApexSoqlSelectAggregate> getSoqlSelectAggregateList();

  @NotNull
  List<ApexSoqlSelectField> getSoqlSelectFieldList();

  @NotNull
  List<ApexSoqlSelectFunction> getSoqlSelectFunctionList();

  @NotNull
  List<ApexSoqlSelectSubquery> getSoqlSelectSubqueryList();

  @NotNull
  List<ApexSoqlTypeofClause> getSoqlTypeofClauseList();

}
