/*
 * Wraps the initialisation part of a classic for loop, which this class reads as a list of
 * expressions, an optional local variable declaration, or both. An ApexVisitor is routed to
 * visitClassicForInit. The expression getter always answers with a list, which is empty when no
 * expression child exists. The declaration getter returns null when none is present.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassicForInit;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassicForInitImpl extends ASTWrapperPsiElement implements ApexClassicForInit {
  public ApexClassicForInitImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitClassicForInit(this);
  }

  /**
   * A non-Apex visitor falls back to the inherited behaviour, so generic walkers still traverse
   * this node.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public List<ApexExpression> getExpressionList() {
    // Collects every direct ApexExpression child in document order, so a missing expression yields
    // an empty list and not null. The check below throws only if the utility itself returns null.
    List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    if (list == null) {
      $$$reportNull$$$0(2);
    }
    return list;
  }

  /**
   * Returns the first declaration child only; a second declaration, if the tree held one, would be
   * ignored.
   */
  @Nullable
  public ApexLocalVariableDeclaration getLocalVariableDeclaration() {
    return PsiTreeUtil.getChildOfType(this, ApexLocalVariableDeclaration.class);
  }

  /**
   * Code 2 reports a null return from getExpressionList; codes 0 and 1 report a null visitor
   * passed to either accept.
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
    // The array size matches the chosen template, two placeholders for code 2 and three for the
    // argument message, so String.format receives exactly the values the message uses.
    Object[] arrobject = new Object[(i == 2) ? 2 : 3];
    switch (i) {
      case 2:
        arrobject[0] = "com/raldevo/intellij/psi/impl/ApexClassicForInitImpl";
        break;
      default:
        arrobject[0] = "visitor";
        break;
    }
    switch (i) {
      case 2:
        arrobject[1] = "getExpressionList";
        break;
      default:
        arrobject[1] = "com/raldevo/intellij/psi/impl/ApexClassicForInitImpl";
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
    // Only code 2 falls through to here, so the null list is reported as IllegalStateException
    // rather than IllegalArgumentException.
    throw new IllegalStateException(str2);
  }
}
