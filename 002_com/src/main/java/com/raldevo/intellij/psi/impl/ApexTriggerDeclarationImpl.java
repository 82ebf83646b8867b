/*
 * Wraps a parsed Apex trigger declaration and can be built either from its AST node or from a stub
 * together with its stub element type. The getters read the trigger's parts as direct children:
 * the name, the type, the DML event list and the body. They also read the `BULK`, `ON` and
 * `TRIGGER` tokens. Only `TRIGGER` is treated as required; every other part may be absent and then
 * comes back null. Apex visitors are sent to `visitTriggerDeclaration`.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTriggerBody;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDmlEventList;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexTriggerDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTriggerDeclarationImpl extends ApexTriggerDeclarationMixin implements ApexTriggerDeclaration {

  public ApexTriggerDeclarationImpl(ASTNode node) {
    super(node);
  }

  /**
   * This constructor lets the element exist when it is created from stub data instead of from a
   * parsed node. Both constructors simply forward to the mixin.
   */
  public ApexTriggerDeclarationImpl(ApexTriggerDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTriggerDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexNameIdentifier getNameIdentifier() {
    return PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class);
  }

  @Override
  @Nullable
  public ApexTriggerBody getTriggerBody() {
    return PsiTreeUtil.getChildOfType(this, ApexTriggerBody.class);
  }

  @Override
  @Nullable
  public ApexTriggerDmlEventList getTriggerDmlEventList() {
    return PsiTreeUtil.getChildOfType(this, ApexTriggerDmlEventList.class);
  }

  @Override
  @Nullable
  public ApexType getType() {
    return PsiTreeUtil.getChildOfType(this, ApexType.class);
  }

  @Override
  @Nullable
  public PsiElement getBulk() {
    // `BULK` and `ON` are optional tokens. `findChildByType` returns the first direct child of
    // that element type, or null when the source omits it.
    return findChildByType(BULK);
  }

  @Override
  @Nullable
  public PsiElement getOn() {
    return findChildByType(ON);
  }

  @Override
  @NotNull
  public PsiElement getTrigger() {
    // Unlike the other parts, the `TRIGGER` keyword is declared non-null, so its lookup passes
    // through `notNullChild`.
    PsiElement psiElement = notNullChild(findChildByType(TRIGGER));
    return psiElement;
  }

}
