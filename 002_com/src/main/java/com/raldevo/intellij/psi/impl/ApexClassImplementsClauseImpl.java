/*
 * Wraps the implements clause of an Apex class declaration. It gives ApexVisitor instances the
 * visitClassImplementsClause callback and exposes the IMPLEMENTS keyword token and the list of
 * implemented interfaces. The keyword is required, and its absence ends in an exception. The
 * interfaces element may be missing, in which case its getter returns null.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassImplementsClause;
import com.raldevo.intellij.psi.ApexImplementedInterfaces;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexClassImplementsClauseImpl extends ASTWrapperPsiElement implements ApexClassImplementsClause {
  public ApexClassImplementsClauseImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(0);
    }
    visitor.visitClassImplementsClause(this);
  }

  /**
   * The instanceof test decides the route: Apex visitors get the typed callback, and all others
   * get the inherited ASTWrapperPsiElement handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor == null) {
      $$$reportNull$$$0(1);
    }
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  /**
   * Returns the first direct ApexImplementedInterfaces child, or null when the clause has none, so
   * callers must handle the absent case.
   */
  @Nullable
  public ApexImplementedInterfaces getImplementedInterfaces() {
    return PsiTreeUtil.getChildOfType(this, ApexImplementedInterfaces.class);
  }

  @NotNull
  public PsiElement getImplements() {
    // Searches direct children for the IMPLEMENTS node type. A missing keyword makes the helper
    // throw IllegalStateException, so this getter never returns null.
    PsiElement psiElement = notNullChild(findChildByType(ApexTypes.IMPLEMENTS));

    if (psiElement == null) {
      $$$reportNull$$$0(2);
    }
    return psiElement;
  }

  /**
   * Maps a failure code to a message and exception: codes 0 and 1 describe a null visitor argument
   * (IllegalArgumentException), and code 2 a null result from getImplements
   * (IllegalStateException).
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
    // The array length follows the template: two placeholders for code 2, three otherwise.
    Object[] arrobject = new Object[(i == 2) ? 2 : 3];
    switch (i) {
      case 2:
        arrobject[0] = "com/raldevo/intellij/psi/impl/ApexClassImplementsClauseImpl";
        break;
      default:
        arrobject[0] = "visitor";
        break;
    }
    switch (i) {
      case 2:
        arrobject[1] = "getImplements";
        break;
      default:
        arrobject[1] = "com/raldevo/intellij/psi/impl/ApexClassImplementsClauseImpl";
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
    throw new IllegalStateException(str2);
  }
}
