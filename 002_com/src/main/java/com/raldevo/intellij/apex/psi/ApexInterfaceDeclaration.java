/*
 * Interface declaration node that can be backed by a stub. Its annotations, modifiers and
 * interface keyword are declared non-null. The name, extends clause and body may be null, so
 * naming and navigation code must guard them. Further queries come from
 * ApexInterfaceDeclarationExt.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.apex.psi.stub.ApexInterfaceDeclarationStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexInterfaceDeclaration extends ApexInterfaceDeclarationExt, StubBasedPsiElement<ApexInterfaceDeclarationStub> {

  @NotNull
  ApexInterfaceAnnotations getInterfaceAnnotations();

  @Nullable
  ApexInterfaceBody getInterfaceBody();

  @Nullable
  ApexInterfaceExtendsClause getInterfaceExtendsClause();

  @NotNull
  ApexInterfaceModifiers getInterfaceModifiers();

  @Nullable
  ApexNameIdentifier getNameIdentifier();

  @NotNull
  PsiElement getInterface();

}
