/*
 * Defines the PSI element for a statement that consists of a local variable declaration. Visitors
 * are dispatched to the Apex-specific callback when possible. The wrapped declaration is found as
 * a required child element.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexLocalVariableDeclarationStatementImpl extends ApexStatementImpl implements ApexLocalVariableDeclarationStatement {

  public ApexLocalVariableDeclarationStatementImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitLocalVariableDeclarationStatement(this);
  }

  /**
   * Apex visitors get the typed callback, and all other visitors fall through to the statement
   * base class.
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
  public ApexLocalVariableDeclaration getLocalVariableDeclaration() {
    // notNullChild holds the @NotNull contract when no declaration child exists.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexLocalVariableDeclaration.class));
  }

}
