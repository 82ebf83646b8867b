/*
 * Holds the declared types of an implemented-interfaces clause, as the concrete node class on top
 * of ApexImplementedInterfacesMixin. The mixin builds its references from getDeclaredTypeList, so
 * the direct ApexDeclaredType children decide which references this node offers. Visitors are
 * routed to visitImplementedInterfaces.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexImplementedInterfacesImpl extends ApexImplementedInterfacesMixin implements ApexImplementedInterfaces {
  public ApexImplementedInterfacesImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      reportNull(0);
    }
    visitor.visitImplementedInterfaces(this);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      reportNull(1);
    }
    // Other visitors go to the accept inherited through the mixin.
    if (visitor instanceof ApexVisitor)
      accept((ApexVisitor)visitor);
    else
      super.accept(visitor);
  }

  @NotNull
  public List<ApexDeclaredType> getDeclaredTypeList() {
    // Collects every direct ApexDeclaredType child in order; a clause with none gives an empty
    // list rather than null.
    List declaredTypeList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDeclaredType.class);
    if (declaredTypeList == null) {
      reportNull(2);
    }
    return declaredTypeList;
  }

  private static void reportNull(int n) {
    String str = n != 2 ? "Argument for @NotNull parameter '%s' of %s.%s must not be null" : "@NotNull method %s.%s must not return null";

    String str1 = n != 2 ? "visitor" : "com/raldevo/intellij/psi/impl/ApexImplementedInterfacesImpl";

    String str2 = n != 2 ? "com/raldevo/intellij/psi/impl/ApexImplementedInterfacesImpl" : "getDeclaredTypeList";

    // Index 2 is the only return-value failure here, formatted with the class path and
    // getDeclaredTypeList as the two arguments.
    Object[] arrayOfObject = new Object[n == 2 ? 2 : 3];
    arrayOfObject[0] = str1;
    arrayOfObject[1] = str2;
    if (n != 2)
      arrayOfObject[2] = "accept";
    String str3 = String.format(str, arrayOfObject);

    throw n != 2 ? new IllegalArgumentException(str3) : new IllegalStateException(str3);
  }
}
