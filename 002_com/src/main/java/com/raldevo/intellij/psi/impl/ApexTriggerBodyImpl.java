/*
 * Wraps the body node of an Apex trigger and exposes its members by kind: class, enum, interface,
 * field, method and property declarations, plus statements. Each list getter scans only the node's
 * direct children on every call and returns them in source order, with nothing cached between
 * calls. `accept` routes Apex visitors to `visitTriggerBody` and leaves other visitors to
 * `ASTWrapperPsiElement`.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexFieldDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexTriggerBody;
import com.raldevo.intellij.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTriggerBodyImpl extends ASTWrapperPsiElement implements ApexTriggerBody {

  public ApexTriggerBodyImpl(ASTNode node) {
    super(node);
  }

  public void accept(@NotNull ApexVisitor visitor) {
    visitor.visitTriggerBody(this);
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    // The `instanceof` check is the only route to the Apex callback, so a plain
    // `PsiElementVisitor` only ever gets the generic element visit.
    if (visitor instanceof ApexVisitor) accept((ApexVisitor)visitor);
    else super.accept(visitor);
  }

  @Override
  @NotNull
  public List<ApexClassDeclaration> getClassDeclarationList() {
    // Only immediate children are collected. A class nested inside another declaration is not
    // returned here, and the list is empty rather than null when there are none.
    @NotNull List<ApexClassDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexClassDeclaration.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexEnumDeclaration> getEnumDeclarationList() {
    @NotNull List<ApexEnumDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexEnumDeclaration.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexFieldDeclaration> getFieldDeclarationList() {
    @NotNull List<ApexFieldDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexFieldDeclaration.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexInterfaceDeclaration> getInterfaceDeclarationList() {
    @NotNull List<ApexInterfaceDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexInterfaceDeclaration.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexMethodDeclaration> getMethodDeclarationList() {
    @NotNull List<ApexMethodDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexMethodDeclaration.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexPropertyDeclaration> getPropertyDeclarationList() {
    @NotNull List<ApexPropertyDeclaration> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexPropertyDeclaration.class);
    return list;
  }

  @Override
  @NotNull
  public List<ApexStatement> getStatementList() {
    // A child that implements several of these interfaces would appear in each matching list,
    // because every getter filters the same child sequence on its own.
    @NotNull List<ApexStatement> list = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexStatement.class);
    return list;
  }

}
