/*
 * Wraps a parsed SOQL scope keyword node in a PSI element that visitors and editor features can
 * walk. Each getter looks for one keyword token among the node's direct children, and any keyword
 * not present there makes its getter return null. accept sends Apex-aware visitors to their
 * dedicated scope hook and hands any other visitor to the platform's generic handling.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlFilterScope;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFilterScopeImpl extends ASTWrapperPsiElement implements ApexSoqlFilterScope {

  public ApexSoqlFilterScopeImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFilterScope(this);
  }

  /**
   * Double dispatch: the instanceof check lets Apex visitors reach visitSoqlFilterScope, while
   * ordinary platform visitors still get the default element visit through super.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getAllprivate() {
    // findChildByType scans only immediate children and returns the first match, so a token nested
    // deeper is not found here.
    return findChildByType(ApexTypes.ALLPRIVATE);
  }

  @Override
  @Nullable
  public PsiElement getDelegated() {
    return findChildByType(ApexTypes.DELEGATED);
  }

  @Override
  @Nullable
  public PsiElement getEverything() {
    return findChildByType(ApexTypes.EVERYTHING);
  }

  @Override
  @Nullable
  public PsiElement getMine() {
    return findChildByType(ApexTypes.MINE);
  }

  @Override
  @Nullable
  public PsiElement getMyteamterritory() {
    return findChildByType(ApexTypes.MYTEAMTERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getMyterritory() {
    return findChildByType(ApexTypes.MYTERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getQueue() {
    return findChildByType(ApexTypes.QUEUE);
  }

  @Override
  @Nullable
  public PsiElement getTeam() {
    return findChildByType(ApexTypes.TEAM);
  }

}
