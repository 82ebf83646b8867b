/*
 * Exposes which scope keyword a SOQL filter scope node holds by looking up the first direct child
 * of each keyword token type. Every keyword that was not written returns null. accept sends Apex
 * visitors to visitSoqlFilterScope and others to the superclass.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexSoqlFilterScope;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.raldevo.intellij.psi.ApexTypes.*;

public class ApexSoqlFilterScopeImpl extends ASTWrapperPsiElement implements ApexSoqlFilterScope {

  public ApexSoqlFilterScopeImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) ((ApexVisitor)visitor).visitSoqlFilterScope(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getAllprivate() {
    // ALLPRIVATE is matched as a single token type, so the keyword must have been lexed as one
    // unit. A scope spelled MINE makes this null and getMine non-null.
    return findChildByType(ALLPRIVATE);
  }

  @Override
  @Nullable
  public PsiElement getDelegated() {
    return findChildByType(DELEGATED);
  }

  @Override
  @Nullable
  public PsiElement getEverything() {
    return findChildByType(EVERYTHING);
  }

  @Override
  @Nullable
  public PsiElement getMine() {
    return findChildByType(MINE);
  }

  @Override
  @Nullable
  public PsiElement getMyteamterritory() {
    return findChildByType(MYTEAMTERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getMyterritory() {
    return findChildByType(MYTERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getQueue() {
    return findChildByType(QUEUE);
  }

  @Override
  @Nullable
  public PsiElement getTeam() {
    return findChildByType(TEAM);
  }

}
