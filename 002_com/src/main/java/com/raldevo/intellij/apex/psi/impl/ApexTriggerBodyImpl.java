/*
 * Exposes the body of a parsed trigger as a PSI element whose accessors split its direct children
 * by kind: nested class, enum, interface, field, method and property declarations, plus plain
 * statements. Each accessor scans the children again on every call, so results follow the current
 * tree and this class caches nothing. Visitors reach it through visitTriggerBody.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexTriggerBody;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTriggerBodyImpl extends ASTWrapperPsiElement implements ApexTriggerBody {

  public ApexTriggerBodyImpl(@NotNull ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTriggerBody(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // Apex visitors get visitTriggerBody, and any other visitor takes the default path.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexClassDeclaration> getClassDeclarationList() {
    // Each list keeps source order and holds only direct children, so declarations nested deeper
    // are not included. It is empty rather than null when nothing matches.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexClassDeclaration.class);
  }

  @Override
  @NotNull
  public List<ApexEnumDeclaration> getEnumDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexEnumDeclaration.class);
  }

  @Override
  @NotNull
  public List<ApexFieldDeclaration> getFieldDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFieldDeclaration.class);
  }

  @Override
  @NotNull
  public List<ApexInterfaceDeclaration> getInterfaceDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInterfaceDeclaration.class);
  }

  @Override
  @NotNull
  public List<ApexMethodDeclaration> getMethodDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexMethodDeclaration.class);
  }

  @Override
  @NotNull
  public List<ApexPropertyDeclaration> getPropertyDeclarationList() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexPropertyDeclaration.class);
  }

  @Override
  @NotNull
  public List<ApexStatement> getStatementList() {
    // Matches by the ApexStatement type, so any direct child implementing it counts, whatever its
    // concrete statement kind.
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ApexStatement.class);
  }

}
