/*
 * Parameter-list node. getFormalParameterList returns the contained parameter nodes as a list
 * declared non-null, so callers need no null check.
 */
package com.raldevo.intellij.apex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexFormalParameters extends ApexFormalParametersExt {

  @NotNull
  List<ApexFormalParameter> getFormalParameterList();

}
