/*
 * Abstract base for the Set collection PSI element that supplies the keyword lookup, leaving
 * visitor handling and type-parameter access to its subclass.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSetCollection;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSetCollectionMixin extends ASTWrapperPsiElement implements ApexSetCollection {
  public ApexSetCollectionMixin(@NotNull ASTNode setCollection) {
    super(setCollection);
  }

  @Override
  @NotNull
  public PsiElement getSet() {
    // Fails with an error if no SET token child exists, so callers never see null here.
    PsiElement psiElement = findNotNullChildByType(ApexTypes.SET);
    return psiElement;
  }
}
