/*
 * Wraps a parse-tree node as a PSI element made of a required USING token, an optional SCOPE token
 * and an optional ApexSoqlFilterScope child. Each getter scans the direct children on its own and
 * returns the first match, so call order does not matter and the getters do not depend on each
 * other's results. The generic accept routes ApexVisitor instances to visitSoqlUsingScopeClause
 * and other visitors to the inherited accept; null-contract failures are thrown from
 * $$$reportNull$$$0.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlFilterScope;
import com.raldevo.intellij.apex.psi.ApexSoqlUsingScopeClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlUsingScopeClauseImpl extends ASTWrapperPsiElement implements ApexSoqlUsingScopeClause {

  public ApexSoqlUsingScopeClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitSoqlUsingScopeClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Nullable
  public ApexSoqlFilterScope getSoqlFilterScope() {
    // Null when no direct child implements ApexSoqlFilterScope, so callers must check; this lookup
    // is separate from getScope, so a present SCOPE token does not imply a non-null result here.
    return PsiTreeUtil.getChildOfType(this, ApexSoqlFilterScope.class);
  }

  @Nullable
  public PsiElement getScope() {
    // SCOPE is optional, unlike USING, and its absence yields null.
    return findChildByType(ApexTypes.SCOPE);
  }

  @NotNull
  public PsiElement getUsing() {
    // A missing USING token is fatal: code 3 throws IllegalStateException naming getUsing.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.USING));
    if (psiElement == null) {
      $$$reportNull$$$0(3);
    }
    return psiElement;
  }

  private static void $$$reportNull$$$0(int n) {
    String string;
    Object[] objectArray;
    switch (n) {
      default: {
        string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
      }
      case 3: {
        string = "@NotNull method %s.%s must not return null";
      }
    }
    switch (n) {
      case 3: {
        objectArray = new Object[2];
        break;
      }
      default: {
        objectArray = new Object[3];
      }
    }
    switch (n) {
      case 1:
      case 2: {
        objectArray[0] = "visitor";
        break;
      }
      case 3: {
        objectArray[0] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlUsingScopeClauseImpl";
        break;
      }
      default: {
        objectArray[0] = "node";
      }
    }
    switch (n) {
      case 3: {
        objectArray[1] = "getUsing";
        break;
      }
      default: {
        objectArray[1] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlUsingScopeClauseImpl";
      }
    }
    switch (n) {
      default: {
        break;
      }
      case 1:
      case 2: {
        objectArray[2] = "accept";
        break;
      }
      case 3: {
        break;
      }
      case 0: {
        objectArray[2] = "<init>";
      }
    }
    String string2 = String.format(string, objectArray);
    // Argument codes throw IllegalArgumentException in this switch; only code 3 reaches the
    // IllegalStateException after it.
    switch (n) {
      default: {
        throw new IllegalArgumentException(string2);
      }
      case 3:
    }
    throw new IllegalStateException(string2);
  }
}
