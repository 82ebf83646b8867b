/*
 * Holds the trailing identifiers of a reference as a non-null list.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSobjectReferenceRest extends PsiElement {

  @NotNull
  List<ApexSobjectIdentifier> getSobjectIdentifierList();

}
