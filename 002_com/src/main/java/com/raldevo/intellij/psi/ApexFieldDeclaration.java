/*
 * Field declaration node backed by a stub, pairing one required annotations node, modifiers node
 * and type with the variables it declares.
 */
package com.raldevo.intellij.psi;

import com.raldevo.intellij.psi.stub.ApexFieldDeclarationStub;
import com.intellij.psi.StubBasedPsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexFieldDeclaration extends ApexFieldDeclarationExt, StubBasedPsiElement<ApexFieldDeclarationStub> {

  @NotNull
  ApexFieldAnnotations getFieldAnnotations();

  @NotNull
  ApexFieldModifiers getFieldModifiers();

  @NotNull
  ApexType getType();

  /**
   * One declaration may declare several variables, so callers walk this list rather than expect a
   * single name.
   */
  @NotNull
  List<ApexVariableDeclaration> getVariableDeclarationList();

}
