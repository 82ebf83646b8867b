/*
 * PSI node for the argument list of a System.runAs statement, which reuses the argument handling
 * of ApexArgumentsImpl and only changes which visitor callback is invoked.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSystemRunAsArguments;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSystemRunAsArgumentsImpl extends ApexArgumentsImpl implements ApexSystemRunAsArguments {
  public ApexSystemRunAsArgumentsImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSystemRunAsArguments(this);
  }

  /**
   * Only an ApexVisitor gets the specific visitSystemRunAsArguments callback; any other visitor
   * falls back to the inherited handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }
}
