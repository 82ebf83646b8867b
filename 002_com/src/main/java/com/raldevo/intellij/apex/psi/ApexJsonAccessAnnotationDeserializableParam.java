/*
 * Represents the deserializable argument of a JSON-access annotation: a keyword that is always
 * present and a nullable string value.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexJsonAccessAnnotationDeserializableParam extends ApexAnnotationParam {

  @NotNull
  PsiElement getDeserializable();

  @Nullable
  PsiElement getStringLiteral();

}
