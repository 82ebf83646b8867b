/*
 * Wraps a parse-tree node as a PSI element that groups zero or more ApexSoqlTypeofField children
 * and hands them out as a list. The generic accept routes ApexVisitor instances to
 * visitSoqlTypeofFields and passes other visitors to the inherited accept. A null argument or a
 * null list is reported through $$$reportNull$$$0, which throws with a message built from the
 * failure code.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlTypeofField;
import com.raldevo.intellij.apex.psi.ApexSoqlTypeofFields;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexSoqlTypeofFieldsImpl extends ASTWrapperPsiElement implements ApexSoqlTypeofFields {

  public ApexSoqlTypeofFieldsImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(1);
    visitor.visitSoqlTypeofFields(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) $$$reportNull$$$0(2);
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexSoqlTypeofField> getSoqlTypeofFieldList() {
    // Collects the direct children that implement ApexSoqlTypeofField in tree order, so three
    // field children give a list of size three; with none the library returns an empty list, so
    // callers can iterate without a null check. The raw List can stand in for the typed list
    // because only matching children are collected.
    List childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexSoqlTypeofField.class);
    if (childrenOfTypeAsList == null) {
      $$$reportNull$$$0(3);
    }
    return childrenOfTypeAsList;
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
        objectArray[0] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofFieldsImpl";
        break;
      }
      default: {
        objectArray[0] = "node";
      }
    }
    switch (n) {
      case 3: {
        objectArray[1] = "getSoqlTypeofFieldList";
        break;
      }
      default: {
        objectArray[1] = "com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofFieldsImpl";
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
    // For code 2 this formats to "Argument for @NotNull parameter 'visitor' of
    // com/raldevo/intellij/apex/psi/impl/ApexSoqlTypeofFieldsImpl.accept must not be null", which
    // the default branch below throws as IllegalArgumentException.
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
