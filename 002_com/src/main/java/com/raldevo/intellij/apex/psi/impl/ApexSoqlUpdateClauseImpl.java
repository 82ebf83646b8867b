/*
 * Wraps a parse-tree node as a PSI element whose one accessor returns a required UPDATE keyword
 * token. The generic accept sends ApexVisitor instances to visitSoqlUpdateClause and others to the
 * inherited accept, so both Apex-specific and generic walkers can traverse it. Null-contract
 * failures go to $$$reportNull$$$0, which turns a code into a formatted exception.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlUpdateClause;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlUpdateClauseImpl extends ASTWrapperPsiElement implements ApexSoqlUpdateClause {

  public ApexSoqlUpdateClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitSoqlUpdateClause(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public PsiElement getUpdate() {
    // Takes the first direct child whose element type is UPDATE; if the node has none, code 3
    // throws IllegalStateException instead of returning null.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.UPDATE));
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
        objectArray[0] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlUpdateClauseImpl";
        break;
      }
      default: {
        objectArray[0] = "node";
      }
    }
    switch (n) {
      case 3: {
        objectArray[1] = "getUpdate";
        break;
      }
      default: {
        objectArray[1] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlUpdateClauseImpl";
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
    switch (n) {
      default: {
        throw new IllegalArgumentException(string2);
      }
      case 3:
    }
    throw new IllegalStateException(string2);
  }
}
