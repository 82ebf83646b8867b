/*
 * Scope logic for one when branch of a switch statement. It builds an owner name from the branch's
 * position, lists the sObject variable declared by the branch ahead of the declarations inside its
 * code block, and, when resolving visible names, offers that variable before deferring to the
 * enclosing declaration owner.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.psi.ApexSwitchStatement;
import com.raldevo.intellij.psi.ApexSwitchWhen;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSwitchWhenMixin extends ASTWrapperPsiElement implements ApexSwitchWhen {

  public ApexSwitchWhenMixin(@NotNull ASTNode switchWhen) {
    super(switchWhen);
  }

  @Override
  public String getDeclarationOwnerName() {
    // Both indexes start at zero, so a branch with no enclosing switch statement is named
    // $switch0when0.
    int switchIndex = 0;
    int whenIndex = 0;
    ApexSwitchStatement switchStmt = ApexPsiUtil.getParentOfType(this, ApexSwitchStatement.class);
    if(switchStmt != null)
    {
      // collect the position of this when statement.
      for (PsiElement switchChild : switchStmt.getChildren()) {
        // Only when branches before this one are counted and other child kinds are skipped, so the
        // third when child gives index 2.
        if(switchChild instanceof ApexSwitchWhen)
        {
          if(this == switchChild) break;
          whenIndex++;
        }

      }

      // collect the position of this switch statement within its scope
      PsiElement scope = switchStmt.getParent();
      if(scope!= null) {

        for (PsiElement scopeChild : scope.getChildren()) {
          if (scopeChild instanceof ApexSwitchStatement) {
            if (switchStmt == scopeChild) break;
            switchIndex++;
          }
        }
      }
    }
    // For example, the second when of the first switch in a block gives $switch0when1.
    return "$switch" + switchIndex + "when" + whenIndex;
  }

  @Override
  public ApexDeclarationOwner getDeclarationOwner() {
    return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
  }

  @Override
  public List<? extends ApexDeclaration> getDescendantDeclarations() {
    // The sObject variable is added first, so it precedes the code block's own declarations in the
    // returned list.
    List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();
    ApexSwitchSobjectDeclaration switchSobjectDeclaration = getSwitchSobjectDeclaration();
    if(switchSobjectDeclaration != null)
    {
      declarations.add(switchSobjectDeclaration);
    }
    ApexCodeBlock codeBlock = getCodeBlock();
    if(codeBlock != null)
    {
      declarations.addAll(codeBlock.getDescendantDeclarations());
    }
    return declarations;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    ApexSwitchSobjectDeclaration switchSobjectDeclaration = getSwitchSobjectDeclaration();
    if(switchSobjectDeclaration != null)
    {
      // The branch variable is collected before the owner's declarations, so it is seen first
      // during resolution.
      collector.collect(switchSobjectDeclaration);
    }
    ApexDeclarationOwner declarationOwner = getDeclarationOwner();
    collector.collectVisibleDeclarations(declarationOwner);
  }

}
