/*
 * PSI element for the seeAllData parameter of a test annotation, built around one parser AST node.
 * Apex visitors are sent to their dedicated callback. Two accessors read direct children: the
 * required SEEALLDATA keyword token and an optional boolean literal value.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexBooleanLiteral;
import com.raldevo.intellij.apex.psi.ApexIsTestAnnotationSeeAllDataParam;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexIsTestAnnotationSeeAllDataParamImpl extends ASTWrapperPsiElement implements ApexIsTestAnnotationSeeAllDataParam {

  public ApexIsTestAnnotationSeeAllDataParamImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitIsTestAnnotationSeeAllDataParam(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get the typed callback, and any other visitor falls back to generic element
    // handling, so platform tree walkers still reach this node.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @Nullable
  public ApexBooleanLiteral getBooleanLiteral() {
    // The value is optional, so this returns null when the parameter has no boolean literal child.
    return PsiTreeUtil.getChildOfType(this, ApexBooleanLiteral.class);
  }

  @Override
  @NotNull
  public PsiElement getSeealldata() {
    // findChildByType only looks at direct children; notNullChild backs the @NotNull contract by
    // flagging a node that was built without this token.
    PsiElement result =  notNullChild(findChildByType(ApexTypes.SEEALLDATA));
    return result;
  }

}
