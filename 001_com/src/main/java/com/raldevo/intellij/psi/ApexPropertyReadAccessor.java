/*
 * Models a property's get accessor as a stub-based declaration tied to
 * ApexPropertyReadAccessorStub. The get keyword token is always present, but the accessor modifier
 * and the body block are both nullable, so callers must check them.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexPropertyReadAccessorStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexPropertyReadAccessor extends ApexPropertyAccessor, StubBasedPsiElement<ApexPropertyReadAccessorStub> {

  @Nullable
  ApexPropertyAccessorCodeBlock getPropertyAccessorCodeBlock();

  @Nullable
  ApexPropertyAccessorModifier getPropertyAccessorModifier();

  @NotNull
  PsiElement getGet();

}
