/*
 * Node holding a sequence of array bound children, returned through a non-null list getter.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexArrayBounds extends PsiElement {

  @NotNull
  List<ApexArrayBound> getArrayBoundList();

}
