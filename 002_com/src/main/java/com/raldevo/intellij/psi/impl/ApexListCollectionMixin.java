/*
 * Base for list collection PSI nodes that supplies the required LIST keyword token from the
 * wrapped AST node.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexListCollection;
import com.raldevo.intellij.psi.ApexTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexListCollectionMixin extends ASTWrapperPsiElement implements ApexListCollection {

  public ApexListCollectionMixin(@NotNull ASTNode listCollection) {
    super(listCollection);
  }

  @Override
  @NotNull
  public PsiElement getList() {
    // findNotNullChildByType searches only direct children and backs the @NotNull contract for the
    // keyword.
    PsiElement result =  findNotNullChildByType(ApexTypes.LIST);
    return result;
  }

}
