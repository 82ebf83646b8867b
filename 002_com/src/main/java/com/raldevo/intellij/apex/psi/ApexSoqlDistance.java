/*
 * Models a distance call as a required keyword leaf and an optional string literal. Its field
 * names, geolocations and bind expressions come back as non-null lists that may be empty.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlDistance extends PsiElement {

  @NotNull
  List<ApexSobjectFieldName> getSobjectFieldNameList();

  @NotNull
  List<ApexSoqlGeolocation> getSoqlGeolocationList();

  @Nullable
  PsiElement getStringLiteral();

  @NotNull
  PsiElement getDistance();

  @NotNull
  List<ApexSoqlBindExpr> getSoqlBindExprList();

}
