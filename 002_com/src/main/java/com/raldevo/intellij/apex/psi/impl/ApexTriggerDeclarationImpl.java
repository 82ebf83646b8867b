/*
 * Typed PSI view of a trigger declaration that can be backed either by a parsed AST node or by a
 * stub, and both constructors pass straight through to the mixin superclass. Accessors pick out
 * the trigger's parts from its direct children: the name, target type, DML event list and body,
 * and the TRIGGER, ON and BULK keywords. Only TRIGGER is treated as required. Every other part is
 * nullable, so incomplete or erroneous source still yields an element.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTriggerBody;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTriggerDmlEventList;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexTriggerDeclarationStub;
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
   * Used when the element is rebuilt from an index stub instead of from parsed text.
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
    // Null when the optional BULK keyword is absent from the declaration.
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
    return notNullChild(findChildByType(TRIGGER));
  }

}
