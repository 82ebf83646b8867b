/*
 * Groups map entry initializers into one non-null list, so callers walk every entry without null
 * checks.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexMapEntryInitializers extends PsiElement {

  @NotNull
  List<ApexMapEntryInitializer> getMapEntryInitializerList();

}
