/*
 * Defines the PSI element for a local variable declaration, which can be built either from a
 * parsed AST node or from a stub in the stub index. Visitor calls go first to an ApexVisitor
 * callback, and other visitors fall back to the base class. The accessors find the declared type,
 * the modifiers and the individual variable declarations among the element's children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexVariableModifiers;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.raldevo.intellij.apex.psi.stub.ApexLocalVariableDeclarationStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexLocalVariableDeclarationImpl extends ApexLocalVariableDeclarationMixin implements ApexLocalVariableDeclaration {

  public ApexLocalVariableDeclarationImpl(ASTNode node) {
    super(node);
  }

  public ApexLocalVariableDeclarationImpl(ApexLocalVariableDeclarationStub stub, IStubElementType stubType) {
    super(stub, stubType);
  }

  /**
   * Double dispatch: the visitor gets this element through its dedicated
   * local-variable-declaration callback.
   */
  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitLocalVariableDeclaration(this);
  }

  /**
   * Generic visitors that are not Apex visitors get the base-class handling, so platform walkers
   * still traverse this element.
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
  public ApexType getType() {
    // The type is a required child, and notNullChild enforces the @NotNull contract on the lookup
    // result.
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexType.class));
  }

  @NotNull
  public List<ApexVariableDeclaration> getVariableDeclarationList() {
    // Reads stub children when a stub is present and PSI children otherwise, so listing the
    // variables need not parse the file.
    return PsiTreeUtil.getStubChildrenOfTypeAsList(this, ApexVariableDeclaration.class);
  }

  @NotNull
  public ApexVariableModifiers getVariableModifiers() {
    return notNullChild(PsiTreeUtil.getChildOfType(this, ApexVariableModifiers.class));
  }

}
