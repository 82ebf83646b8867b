/*
 * Wraps one parse-tree node as a PSI element whose only accessor returns its required END keyword
 * token. Visitors reach it by double dispatch: a PsiElementVisitor that is also an ApexVisitor is
 * routed to visitSoqlTypeofEnd, and any other visitor gets the inherited handling. A null visitor
 * or a missing END child ends in $$$reportNull$$$0, which formats a message naming the failing
 * parameter or method and throws.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlTypeofEnd;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlTypeofEndImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofEnd {

  public ApexSoqlTypeofEndImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitSoqlTypeofEnd(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    // The instanceof test keeps generic tree walkers working: they fall back to the inherited
    // accept instead of needing Apex-specific visit methods.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public PsiElement getEnd() {
    // Only direct children are searched, and the first END token wins; if none is present, code 3
    // turns the null into an exception instead of returning it.
    PsiElement end = notNullChild(findChildByType(ApexTypes.END));
    if (end == null) {
      $$$reportNull$$$0(3);
    }
    return end;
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
        objectArray[0] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofEndImpl";
        break;
      }
      default: {
        objectArray[0] = "node";
      }
    }
    switch (n) {
      case 3: {
        objectArray[1] = "getEnd";
        break;
      }
      default: {
        objectArray[1] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofEndImpl";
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
    // Argument codes throw IllegalArgumentException inside this switch; code 3 leaves it and
    // throws IllegalStateException, for example '@NotNull method
    // com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofEndImpl.getEnd must not return null'.
    switch (n) {
      default: {
        throw new IllegalArgumentException(string2);
      }
      case 3:
    }
    throw new IllegalStateException(string2);
  }
}
