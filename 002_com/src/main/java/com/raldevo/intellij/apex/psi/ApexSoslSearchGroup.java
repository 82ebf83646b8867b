/*
 * PSI view of a search group. Every getter is a nullable token, one per group kind, and callers
 * test each one to see which group was written.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexSoslSearchGroup extends PsiElement {

  @Nullable
  PsiElement getAll();

  @Nullable
  PsiElement getEmail();

  @Nullable
  PsiElement getFields();

  @Nullable
  PsiElement getPhone();

  @Nullable
  PsiElement getSidebar();

  @Nullable
  PsiElement getSoslName();

}
