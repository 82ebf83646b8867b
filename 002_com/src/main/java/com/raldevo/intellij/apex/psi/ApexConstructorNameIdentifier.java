/*
 * Constructor name, made of a required class-name identifier plus a never-null, possibly empty
 * list of further name identifiers.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexConstructorNameIdentifier extends PsiElement {

  @NotNull
  ApexClassNameIdentifier getClassNameIdentifier();

  @NotNull
  List<ApexNameIdentifier> getNameIdentifierList();

}
