/*
 * Defines the PSI element for a single entry in a map initializer. Its expressions are exposed as
 * a list, and visitors are routed to the Apex-specific callback when possible.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexMapEntryInitializerImpl extends ASTWrapperPsiElement implements ApexMapEntryInitializer {

  public ApexMapEntryInitializerImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitMapEntryInitializer(this);
  }

  /**
   * Apex visitors are routed to visitMapEntryInitializer, and all others get the base handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Holds direct expression children only, in source order, so nested sub-expressions are not
    // flattened into the list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
  }

}
