/*
 * Gives the trigger node the roles of declaration, declaration owner, scope and foldable element,
 * plus a list of its body declarations marked not null.
 */
package com.raldevo.intellij.apex.psi;

import com.raldevo.intellij.common.psi.Foldable;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexTriggerDeclarationExt extends ApexDeclaration, ApexDeclarationOwner, ApexDeclarationScope, Foldable {

  @NotNull
  List<ApexDeclaration> getBodyDeclarations();

}
