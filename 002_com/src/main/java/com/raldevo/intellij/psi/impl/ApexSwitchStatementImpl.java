/*
 * Represents an Apex `switch` statement in the PSI tree. It exposes the switched expression, the
 * switch body, the optional `on` token and the required `switch` keyword, each found among its
 * direct children. `ApexSwitchEnumConstantMixin` reads `getExpression` to learn which enum a label
 * should resolve against. Visitors are double-dispatched to `visitSwitchStatement`.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexExpression;
import com.raldevo.intellij.psi.ApexSwitchBody;
import com.raldevo.intellij.psi.ApexSwitchStatement;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSwitchStatementImpl extends ApexStatementImpl implements ApexSwitchStatement {
  public ApexSwitchStatementImpl(ASTNode node) {
    super(node);
  }

  /**
   * Gives Apex visitors a callback for switch statements.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitSwitchStatement(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Non-Apex visitors fall through to the handling in `ApexStatementImpl`.
    if ((visitor instanceof ApexVisitor)) accept((ApexVisitor) visitor);
    else super.accept(visitor); 
  }
  @Nullable
  public ApexExpression getExpression() { return (ApexExpression)PsiTreeUtil.getChildOfType(this, ApexExpression.class); }

  /**
   * Returns null if the body has not been parsed, for example in incomplete code.
   */
  @Nullable
  public ApexSwitchBody getSwitchBody()
  {
    return (ApexSwitchBody)PsiTreeUtil.getChildOfType(this, ApexSwitchBody.class);
  }
  /**
   * Nullable, so a statement missing its `on` token can still be represented.
   */
  @Nullable
  public PsiElement getOn() { return findChildByType(ApexTypes.ON); }

  /**
   * The `switch` keyword is declared as always present; a missing token is reported through index
   * 2.
   */
  @NotNull
  public PsiElement getSwitch()
  {
    PsiElement result = ((PsiElement)notNullChild(findChildByType(ApexTypes.SWITCH)));if (result == null) { reportNull(2);  }return result;
  }
  private static void reportNull(int index) {
    String format;
    switch (index) {
      case 2: format = "@NotNull method %s.%s must not return null"; break; 
      default: format = "Argument for @NotNull parameter '%s' of %s.%s must not be null"; 
     }
    Object[] args;
    switch (index) { case 2:
      args = new Object[2]; break; 
      default: args = new Object[3];
    }
    switch (index) {
    case 2: args[0] = "com/raldevo/intellij/psi/impl/ApexSwitchStatementImpl"; break; 
      default: args[0] = "visitor";
     }
    switch (index) { case 2: args[1] = "getSwitch"; break; 
      default: args[1] = "com/raldevo/intellij/psi/impl/ApexSwitchStatementImpl";
     }
    switch (index) { case 2: 
      break; 
      default: args[2] = "accept";
     }
    String message = String.format(format, args);
    switch (index) { case 2: 
      throw new IllegalStateException(message); 
    }throw new IllegalArgumentException(message);
  }
}
