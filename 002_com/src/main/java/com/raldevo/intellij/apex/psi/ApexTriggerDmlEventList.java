/*
 * Describes a trigger's DML event list node, whose event children come back as a list marked not
 * null.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexTriggerDmlEventList extends PsiElement {

  @NotNull
  List<ApexDmlEvent> getDmlEventList();

}
