/*
 * PSI node for the maxdescriptorperrecord parameter: a required keyword token and an optional
 * integer literal, given as a plain token rather than a typed node.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ApexSoqlWithRecordVisibilityContextMaxDescriptorPerRecordParam extends PsiElement {

  @NotNull
  PsiElement getMaxdescriptorperrecord();

  @Nullable
  PsiElement getIntegerLiteral();

}
