/*
 * The PSI element for an Apex trigger declaration, created either from a parsed AST node or from
 * an index stub. Each accessor looks for a direct child of this node, by PSI class or by token
 * type, and returns null when that child is absent. The trigger keyword is the exception: it is
 * required. Declaration, scope and folding behaviour comes from the mixin superclass.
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

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexTriggerDeclarationImpl extends ApexTriggerDeclarationMixin implements ApexTriggerDeclaration {

  public ApexTriggerDeclarationImpl(ASTNode node) {
    super(node);
  }

  public ApexTriggerDeclarationImpl(ApexTriggerDeclarationStub stub, IStubElementType type) {
    super(stub, type);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get the typed visitTriggerDeclaration callback, and any other visitor falls
    // back to generic element handling.
    if (visitor instanceof ApexVisitor) ((ApexVisitor) visitor).visitTriggerDeclaration(this);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexNameIdentifier getNameIdentifier() {
    return findChildByClass(ApexNameIdentifier.class);
  }

  @Override
  @Nullable
  public ApexTriggerBody getTriggerBody() {
    return findChildByClass(ApexTriggerBody.class);
  }

  @Override
  @Nullable
  public ApexTriggerDmlEventList getTriggerDmlEventList() {
    return findChildByClass(ApexTriggerDmlEventList.class);
  }

  @Override
  @Nullable
  public ApexType getType() {
    return findChildByClass(ApexType.class);
  }

  /**
   * Keyword accessors search by element type rather than by PSI class, and return null when the
   * optional keyword does not appear.
   */
  @Override
  @Nullable
  public PsiElement getBulk() {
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
    // Uses the not-null lookup, so a tree without the trigger keyword fails here instead of
    // returning null.
    return findNotNullChildByType(TRIGGER);
  }

}
