/*
 * Defines the PSI element for the whole list of entries in a map initializer. It exposes each
 * entry element in order and routes visitors to the Apex-specific callback when possible.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexMapEntryInitializer;
import com.raldevo.intellij.psi.ApexMapEntryInitializers;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexMapEntryInitializersImpl extends ASTWrapperPsiElement implements ApexMapEntryInitializers {

  public ApexMapEntryInitializersImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitMapEntryInitializers(this);
  }

  /**
   * Any visitor that is not an ApexVisitor falls back to the base-class behaviour.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) {
      accept((ApexVisitor) visitor);
    }
    else {
      super.accept(visitor);
    }
  }

  @NotNull
  public List<ApexMapEntryInitializer> getMapEntryInitializerList() {
    // Returns entries in source order as direct children, and an initializer with no entries
    // yields an empty list.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexMapEntryInitializer.class);
  }

}
