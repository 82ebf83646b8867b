/*
 * A block of statements that is also an ApexDeclarationOwner; its statement list is never null.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexCodeBlock extends ApexDeclarationOwner {

  @NotNull
  List<ApexStatement> getStatementList();

}
