/*
 * Wraps a code block that stands where a statement is expected. It builds on ApexStatementImpl, so
 * it takes part in statement handling while exposing the block it contains. Apex visitors reach
 * visitCodeBlockAsStatement, and the block getter always answers with a child.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexCodeBlockAsStatementImpl extends ApexStatementImpl implements ApexCodeBlockAsStatement {
  public ApexCodeBlockAsStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitCodeBlockAsStatement(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    // Non-Apex visitors go to ApexStatementImpl.accept rather than straight to the generic element
    // behaviour, so any statement-level handling defined there still applies.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public ApexCodeBlock getCodeBlock() {
    // Finds the first direct ApexCodeBlock child and passes it through notNullChild. A missing
    // block ends in IllegalStateException from the helper, so callers may use the result without a
    // null check.
    ApexCodeBlock codeBlock = (ApexCodeBlock)notNullChild(PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class));

    if (codeBlock == null) {
      $$$reportNull$$$0(2);
    }
    return codeBlock;
  }

  /**
   * Turns a null check failure into an exception: codes 0 and 1 (null visitor) give
   * IllegalArgumentException, and code 2 (no code block) gives IllegalStateException naming
   * getCodeBlock.
   */
  private static void $$$reportNull$$$0(int i) {
    String str;
    switch (i) {
      case 2:
        str = "@NotNull method %s.%s must not return null";
        break;
      default:
        str = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
    }
    Object[] arrobject = new Object[(i == 2) ? 2 : 3];
    switch (i) {
      case 2:
        arrobject[0] = "com/raldevo/intellij/psi/impl/ApexCodeBlockAsStatementImpl";
        break;
      default:
        arrobject[0] = "visitor";
        break;
    }
    switch (i) {
      case 2:
        arrobject[1] = "getCodeBlock";
        break;
      default:
        arrobject[1] = "com/raldevo/intellij/psi/impl/ApexCodeBlockAsStatementImpl";
        break;
    }
    switch (i) {
      default:
        arrobject[2] = "accept";
        break;
      case 2:
        break;
    }
    String str2 = String.format(str, arrobject);
    switch (i) {
      default:
        throw new IllegalArgumentException(str2);
      case 2:
        break;
    }
    throw new IllegalStateException(str2);
  }
}
