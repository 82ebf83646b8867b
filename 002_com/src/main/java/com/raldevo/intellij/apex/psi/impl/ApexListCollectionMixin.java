/*
 * Abstract base for the List collection element that supplies the required List keyword token; the
 * concrete element extends it and adds the type-parameter accessor and visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexListCollection;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexListCollectionMixin extends ASTWrapperPsiElement implements ApexListCollection {

  public ApexListCollectionMixin(@NotNull ASTNode listCollection) {
    super(listCollection);
  }

  /**
   * findNotNullChildByType guards the LIST token lookup, matching the non-null return.
   */
  @Override
  @NotNull
  public PsiElement getList() {
    return findNotNullChildByType(ApexTypes.LIST);
  }

}
