/*
 * Supplies the hand-written part of the Map collection element, which finds the MAP keyword token
 * among its direct children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexMapCollection;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexMapCollectionMixin extends ASTWrapperPsiElement implements ApexMapCollection {

  public ApexMapCollectionMixin(@NotNull ASTNode mapCollection) {
    super(mapCollection);
  }

  @NotNull
  public PsiElement getMap() {
    // findNotNullChildByType treats a missing MAP token as a broken tree and does not return null.
    return findNotNullChildByType(ApexTypes.MAP);
  }

}
