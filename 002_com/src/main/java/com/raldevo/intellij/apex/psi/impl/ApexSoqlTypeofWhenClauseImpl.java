/*
 * Wraps a parse-tree node as a PSI element with four accessors: a required WHEN token plus an
 * optional sObject type, an optional field group and an optional THEN token. Each accessor looks
 * only at direct children and returns the first match, so the getters are independent and may be
 * called in any order. The generic accept sends ApexVisitor instances to visitSoqlTypeofWhenClause
 * and other visitors to the inherited accept, and null-contract failures go through
 * $$$reportNull$$$0.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofFields;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofWhenClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlTypeofWhenClauseImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofWhenClause {

  public ApexSoqlTypeofWhenClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitSoqlTypeofWhenClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Null when no direct child implements ApexSobjectType, so callers must check before
   * dereferencing.
   */
  @Nullable
  public ApexSobjectType getSobjectType() {
    return PsiTreeUtil.getChildOfType(this, ApexSobjectType.class);
  }

  @Nullable
  public ApexSoqlTypeofFields getSoqlTypeofFields() {
    return PsiTreeUtil.getChildOfType(this, ApexSoqlTypeofFields.class);
  }

  /**
   * Unlike WHEN, a missing THEN token comes back as null rather than an exception, so callers must
   * handle its absence.
   */
  @Nullable
  public PsiElement getThen() {
    return findChildByType(ApexTypes.THEN);
  }

  @NotNull
  public PsiElement getWhen() {
    // A missing WHEN child becomes code 3 and an IllegalStateException naming getWhen; this getter
    // never returns null.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.WHEN));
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
        objectArray[0] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofWhenClauseImpl";
        break;
      }
      default: {
        objectArray[0] = "node";
      }
    }
    switch (n) {
      case 3: {
        objectArray[1] = "getWhen";
        break;
      }
      default: {
        objectArray[1] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofWhenClauseImpl";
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
    // Only code 3 gets past this switch; every argument code throws IllegalArgumentException
    // inside it.
    switch (n) {
      default: {
        throw new IllegalArgumentException(string2);
      }
      case 3:
    }
    throw new IllegalStateException(string2);
  }
}
