/*
 * Adds collection behaviour: the collection element itself, and the type parameters computed for a
 * given non-null identifier element.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexCollectionTypeExt extends PsiElement {

  PsiElement getCollectionElement();

  List<ApexExpressionType> getTypeParameters(@NotNull PsiElement idElement);
}
