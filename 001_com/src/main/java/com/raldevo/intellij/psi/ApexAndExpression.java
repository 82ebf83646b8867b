package com.raldevo.intellij.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexAndExpression extends ApexExpression {

  @NotNull
  List<ApexExpression> getExpressionList();

}
