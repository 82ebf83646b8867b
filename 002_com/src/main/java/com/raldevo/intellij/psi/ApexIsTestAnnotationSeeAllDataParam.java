/*
 * seeAllData parameter of the IsTest annotation, with a non-null keyword element and a boolean
 * literal value that may be null.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexIsTestAnnotationSeeAllDataParam extends ApexAnnotationParam {

  @Nullable
  ApexBooleanLiteral getBooleanLiteral();

  @NotNull
  PsiElement getSeealldata();

}
