/*
 * Supplies tree navigation for an enum constant element, while its naming, typing and icon
 * behaviour come from ApexEnumConstantMixin.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexVisitor;
import com.raldevo.intellij.psi.stub.ApexEnumConstantStub;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class ApexEnumConstantImpl extends ApexEnumConstantMixin implements ApexEnumConstant {

  /**
   * Builds the element from a parsed syntax node.
   */
  public ApexEnumConstantImpl(ASTNode node) {
    super(node);
  }

  /**
   * Builds the element from its stub, so it can be used without parsing the file.
   */
  public ApexEnumConstantImpl(ApexEnumConstantStub stub, IStubElementType stubType) {
    super(stub, stubType);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitEnumConstant(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public ApexNameIdentifier getNameIdentifier() {
    // A constant must have a name child; notNullChild rejects a missing one instead of returning
    // null, which the @NotNull contract relies on.
    return notNullChild(PsiTreeUtil.getChildOfType(this , ApexNameIdentifier.class ));
  }

}
