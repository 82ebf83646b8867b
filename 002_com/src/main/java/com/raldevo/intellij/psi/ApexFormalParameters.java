/*
 * Parameter list node whose accessor returns every parameter, as an empty list rather than null.
 */
package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexFormalParameters extends ApexFormalParametersExt {

  @NotNull
  List<ApexFormalParameter> getFormalParameterList();

}
