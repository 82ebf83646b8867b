/*
 * PSI node for a SOQL filter scope, exposing each possible scope keyword as a nullable token
 * getter. The accept pair sends Apex visitors to visitSoqlFilterScope and others to the
 * superclass. All nine getters call findChildByType with their own token type and return the first
 * matching child or null, so a caller learns the scope by finding the getter whose result is
 * non-null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexSoqlFilterScope;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexSoqlFilterScopeImpl extends ASTWrapperPsiElement implements ApexSoqlFilterScope {

  public ApexSoqlFilterScopeImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitSoqlFilterScope(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public PsiElement getAllprivate() {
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
    // MINE and MINE_AND_MY_GROUPS are distinct token types, so for a MINE_AND_MY_GROUPS scope this
    // returns null and only getMineAndMyGroups returns the token.
    return findChildByType(ApexTypes.MINE);
  }

  @Override
  @Nullable
  public PsiElement getMineAndMyGroups() {
    return findChildByType(ApexTypes.MINE_AND_MY_GROUPS);
  }

  @Override
  @Nullable
  public PsiElement getMyTeamTerritory() {
    // MY_TEAM_TERRITORY and MY_TERRITORY are also matched separately, so a MY_TEAM_TERRITORY scope
    // makes getMyTerritory return null.
    return findChildByType(ApexTypes.MY_TEAM_TERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getMyTerritory() {
    return findChildByType(ApexTypes.MY_TERRITORY);
  }

  @Override
  @Nullable
  public PsiElement getQueue() {
    return findChildByType(ApexTypes.QUEUE);
  }

  @Override
  @Nullable
  public PsiElement getTeam() {
    // None of the scope getters is required, so code that reads a scope must handle all nine
    // results being null.
    return findChildByType(ApexTypes.TEAM);
  }

}
