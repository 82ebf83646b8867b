/*
 * Holds a property's read accessor and write accessor. Both getters are nullable, so a body may
 * lack either one, and callers must check each before use.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ApexPropertyBody extends PsiElement {

  @Nullable
  ApexPropertyReadAccessor getPropertyReadAccessor();

  @Nullable
  ApexPropertyWriteAccessor getPropertyWriteAccessor();

}
