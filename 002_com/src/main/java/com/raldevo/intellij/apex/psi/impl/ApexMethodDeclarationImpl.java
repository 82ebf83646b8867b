/*
 * Exposes an Apex method declaration, whether parsed or backed by a stub, as typed PSI for its
 * annotations, modifiers, return type or void keyword, name, parameters and body. Each getter
 * looks up the first direct child of one PSI type. Required parts go through notNullChild, while
 * optional ones may return null.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexFormalParameters;
import com.raldevo.intellij.apex.psi.ApexMethodAnnotations;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodModifiers;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexMethodDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexMethodDeclarationImpl extends ApexMethodDeclarationMixin implements ApexMethodDeclaration {
  public ApexMethodDeclarationImpl(final ASTNode node) {
    super(node);
  }

  /**
   * Used when the element is built from stored stub data rather than from a parsed AST node.
   */
  public ApexMethodDeclarationImpl(
      final ApexMethodDeclarationStub stub,
      final IStubElementType nodeType) {
    super(stub, nodeType);
  }

  public void accept(
      @NotNull final ApexVisitor visitor) {
    visitor.visitMethodDeclaration(this);
  }


  @Override
  public void accept(@NotNull final PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
    else super.accept(visitor);
  }


  @Override
  @Nullable
  public ApexCodeBlock getCodeBlock() {
    // Returns null when the declaration has no body block. If there were several blocks, only the
    // first would be returned.
    return (ApexCodeBlock) PsiTreeUtil.getChildOfType(this, ApexCodeBlock.class);
  }


  @Override
  @NotNull
  public ApexFormalParameters getFormalParameters() {
    // The lookup itself can yield null, so its result passes through notNullChild to back the
    // @NotNull contract on this getter.
    return (ApexFormalParameters) notNullChild((ApexFormalParameters) PsiTreeUtil.getChildOfType(this, ApexFormalParameters.class));
  }


  @Override
  @NotNull
  public ApexMethodAnnotations getMethodAnnotations() {
    return (ApexMethodAnnotations) notNullChild((ApexMethodAnnotations) PsiTreeUtil.getChildOfType(this, ApexMethodAnnotations.class));
  }


  @Override
  @NotNull
  public ApexMethodModifiers getMethodModifiers() {
    return (ApexMethodModifiers) notNullChild((ApexMethodModifiers) PsiTreeUtil.getChildOfType(this, ApexMethodModifiers.class));
  }


  @Override
  @NotNull
  public ApexNameIdentifier getNameIdentifier() {
    return (ApexNameIdentifier) notNullChild((ApexNameIdentifier) PsiTreeUtil.getChildOfType(this, ApexNameIdentifier.class));
  }


  @Override
  @Nullable
  public ApexType getType() {
    return (ApexType) PsiTreeUtil.getChildOfType(this, ApexType.class);
  }


  @Override
  @Nullable
  public PsiElement getVoid() {
    // Matched by element type rather than by PSI interface; null means no such child is present,
    // so callers deciding the return kind should check this together with getType.
    return findChildByType(VOID);
  }
}
