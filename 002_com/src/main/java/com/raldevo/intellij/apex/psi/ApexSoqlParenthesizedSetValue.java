/*
 * PSI view of a parenthesized set that holds either a nested query, which may be null, or a
 * non-null list of values, which may be empty.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlParenthesizedSetValue extends PsiElement {

  @Nullable
  ApexSoqlQuery getSoqlQuery();

  @NotNull
  List<ApexSoqlValue> getSoqlValueList();

}
