/*
 * A stub-based read accessor, reached through ApexPropertyBody.getPropertyReadAccessor. Its getGet
 * element is @NotNull, while the overridden code block and modifier getters remain nullable, as on
 * ApexPropertyAccessor.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexPropertyReadAccessorStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexPropertyReadAccessor extends ApexPropertyAccessor, StubBasedPsiElement<ApexPropertyReadAccessorStub> {

  @Nullable
  @Override
  ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock();

  @Nullable
  @Override
  ApexPropertyAccessorModifier getPropertyAccessorModifier();

  @NotNull
  PsiElement getGet();

}
