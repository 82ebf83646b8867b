/*
 * Sequence of map entry initializers, returned as a non-null list in which each element is one
 * entry.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexMapEntryInitializers extends PsiElement {

  @NotNull
  List<ApexMapEntryInitializer> getMapEntryInitializerList();

}
