/*
 * Wraps the update part of a classic for loop, which holds zero or more expressions. An
 * ApexVisitor reaches visitClassicForUpdate, and any other visitor gets the inherited handling.
 * The single getter returns the direct expression children as a non-null list. A null visitor or a
 * null list is turned into an exception by the static helper.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassicForUpdate;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexClassicForUpdateImpl extends ASTWrapperPsiElement implements ApexClassicForUpdate {
  public ApexClassicForUpdateImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitClassicForUpdate(this);
  }

  /**
   * Keeps this node visible to generic PSI walkers while giving Apex visitors the typed callback.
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
    // Gathers the direct ApexExpression children in source order. An update section with two
    // expressions yields a list of size 2, and one with none yields an empty list.
    List<ApexExpression> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexExpression.class);
    if (list == null) {
      $$$reportNull$$$0(2);
    }
    return list;
  }

  /**
   * Codes 0 and 1 throw IllegalArgumentException for a null visitor; code 2 throws
   * IllegalStateException naming getExpressionList.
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
    // Two format values for the return message and three for the argument message, matching the
    // placeholders in each template.
    Object[] arrobject = new Object[(i == 2) ? 2 : 3];
    switch (i) {
      case 2:
        arrobject[0] = "com/raldevo/intellij/psi/impl/ApexClassicForUpdateImpl";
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
        arrobject[1] = "com/raldevo/intellij/psi/impl/ApexClassicForUpdateImpl";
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
    // Only reached for code 2, since the switch above throws for every other code.
    throw new IllegalStateException(str2);
  }
}
