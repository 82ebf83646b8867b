/*
 * Geolocation function node: the keyword is required, and its bind expressions come as a non-null
 * list.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoqlGeolocation extends PsiElement {

  @NotNull
  List<ApexSoqlBindExpr> getSoqlBindExprList();

  @NotNull
  PsiElement getGeolocation();

}
