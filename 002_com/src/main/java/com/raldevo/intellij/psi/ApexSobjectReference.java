/*
 * Reference node made of a required identifier plus an optional rest part holding further
 * identifiers; getSobjectReferenceRest is null when there is none.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSobjectReference extends PsiElement {

  @NotNull
  ApexSobjectIdentifier getSobjectIdentifier();

  @Nullable
  ApexSobjectReferenceRest getSobjectReferenceRest();

}
