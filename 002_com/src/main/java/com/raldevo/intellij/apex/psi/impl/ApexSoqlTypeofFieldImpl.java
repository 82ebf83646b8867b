/*
 * Wraps a parse-tree node as a PSI element that exposes one required child of type
 * ApexSobjectFieldName. Dispatch goes from the generic accept to visitSoqlTypeofField when the
 * visitor is an ApexVisitor, and otherwise to the inherited accept. Broken non-null contracts,
 * whether a null visitor or an absent field-name child, are all sent to $$$reportNull$$$0, which
 * picks the exception type from a small integer code.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSobjectFieldName;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofField;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlTypeofFieldImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofField {

  public ApexSoqlTypeofFieldImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitSoqlTypeofField(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexSobjectFieldName getSobjectFieldName() {
    // getChildOfType inspects direct children only and returns the first that implements
    // ApexSobjectFieldName, so a second match is never reached; no match leads to code 3 and an
    // IllegalStateException.
    ApexSobjectFieldName apexSobjectFieldName = notNullChild(PsiTreeUtil.getChildOfType(this, ApexSobjectFieldName.class));
    if (apexSobjectFieldName == null) {
      $$$reportNull$$$0(3);
    }
    return apexSobjectFieldName;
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
        objectArray[0] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofFieldImpl";
        break;
      }
      default: {
        objectArray[0] = "node";
      }
    }
    switch (n) {
      case 3: {
        objectArray[1] = "getSobjectFieldName";
        break;
      }
      default: {
        objectArray[1] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofFieldImpl";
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
