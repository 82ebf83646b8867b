/*
 * PSI view of the returned object types, given as a non-null list that may be empty.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexSoslObjectTypes extends PsiElement {

  @NotNull
  List<ApexSoslObjectType> getSoslObjectTypeList();

}
