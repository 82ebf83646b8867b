/*
 * PSI node for the list of DML events in a trigger declaration, returned as one non-null list.
 */
package com.raldevo.intellij.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexTriggerDmlEventList extends PsiElement {

  @NotNull
  List<ApexDmlEvent> getDmlEventList();

}
