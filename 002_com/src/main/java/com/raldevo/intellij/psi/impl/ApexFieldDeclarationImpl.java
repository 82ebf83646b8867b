/*
 * PSI element for a field declaration, built either from a parsed AST node or from a stub, with
 * shared behaviour inherited from the mixin base. Its getters find the annotations, modifiers,
 * declared type and variable declarators among its children.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexFieldAnnotations;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexFieldModifiers;
import com.raldevo.intellij.psi.ApexType;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexFieldDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexFieldDeclarationImpl extends ApexFieldDeclarationMixin implements ApexFieldDeclaration {

  public ApexFieldDeclarationImpl(ASTNode node) {
    super(node);
  }

  /**
   * Used when the element is created from stub data instead of a full parse tree.
   */
  public ApexFieldDeclarationImpl(ApexFieldDeclarationStub stub, IStubElementType stubElementType) {
    super(stub, stubElementType);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitFieldDeclaration(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexFieldAnnotations getFieldAnnotations() {
    // notNullChild turns a missing annotations child into an error, so callers never receive null
    // here.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexFieldAnnotations.class));
  }

  @Override
  @NotNull
  public ApexFieldModifiers getFieldModifiers() {
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexFieldModifiers.class));
  }

  @Override
  @NotNull
  public ApexType getType() {
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
  }

  @Override
  @NotNull
  public List<ApexVariableDeclaration> getVariableDeclarationList() {
    // Uses stub children when a stub is present, so the declarators can be listed without loading
    // the AST.
    return PsiTreeUtil.getStubChildrenOfTypeAsList(this, ApexVariableDeclaration.class);
  }

}
