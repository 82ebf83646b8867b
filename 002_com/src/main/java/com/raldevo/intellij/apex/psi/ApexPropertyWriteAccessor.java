/*
 * A stub-based write accessor, reached through ApexPropertyBody.getPropertyWriteAccessor. Its
 * getSet element is @NotNull, while the overridden code block and modifier getters remain
 * nullable, as on ApexPropertyAccessor.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexPropertyWriteAccessorStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexPropertyWriteAccessor extends ApexPropertyAccessor, StubBasedPsiElement<ApexPropertyWriteAccessorStub> {

  @Nullable
  @Override
  ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock();

  @Nullable
  @Override
  ApexPropertyAccessorModifier getPropertyAccessorModifier();

  @NotNull
  PsiElement getSet();

}
