/*
 * Wraps one class-selector node of the Apex syntax tree as a PSI element, sends Apex visitors to
 * their own callback and returns the node's APEX_CLASS token child. Both accept overloads and the
 * token getter report a null through one static helper. The helper picks the message text and the
 * exception type from a small numeric code.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassSelector;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ApexClassSelectorImpl extends ASTWrapperPsiElement implements ApexClassSelector {
  public ApexClassSelectorImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitClassSelector(this);
  }

  /**
   * Generic entry point for tree walkers: an ApexVisitor goes through the typed overload so
   * visitClassSelector runs, and any other visitor gets the inherited ASTWrapperPsiElement
   * behaviour.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @NotNull
  public PsiElement getApexClass() {
    // Takes the first direct child whose node type is APEX_CLASS and passes it through
    // notNullChild; if the result is still null, the helper throws IllegalStateException instead
    // of returning null.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.APEX_CLASS));

    if (psiElement == null) {
      $$$reportNull$$$0(2);
    }
    return psiElement;
  }

  /**
   * Codes 0 and 1 mean a null visitor argument and end in IllegalArgumentException with three
   * format values (parameter, class, method); code 2 means a null return and ends in
   * IllegalStateException with two (class, method).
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
    Object[] arrobject = new Object[(i == 2) ? 2 : 3];
    switch (i) {
      case 2:
        arrobject[0] = "com/raldevo/intellij/psi/impl/ApexClassSelectorImpl";
        break;
      default:
        arrobject[0] = "visitor";
        break;
    }
    switch (i) {
      case 2:
        arrobject[1] = "getApexClass";
        break;
      default:
        arrobject[1] = "com/raldevo/intellij/psi/impl/ApexClassSelectorImpl";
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
    // Only code 2 gets here, because every other code already threw in the switch above.
    throw new IllegalStateException(str2);
  }
}
