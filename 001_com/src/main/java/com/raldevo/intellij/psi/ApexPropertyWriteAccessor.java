/*
 * Models a property's set accessor as a stub-based declaration tied to
 * ApexPropertyWriteAccessorStub. The set keyword token is always present, but the accessor
 * modifier and the body block are both nullable, so callers must check them.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexPropertyWriteAccessorStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexPropertyWriteAccessor extends ApexPropertyAccessor, StubBasedPsiElement<ApexPropertyWriteAccessorStub> {

  @Nullable
  ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock();

  @Nullable
  ApexPropertyAccessorModifier getPropertyAccessorModifier();

  @NotNull
  PsiElement getSet();

}
