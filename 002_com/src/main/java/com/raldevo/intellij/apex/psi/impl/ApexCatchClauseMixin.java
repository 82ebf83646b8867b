/*
 * Supplies the scope behaviour of a catch clause and serves as the base of the concrete catch
 * clause element. It names the clause by its position and looks up the enclosing declaration
 * owner. It also gathers declarations in two ways: the caught exception variable plus everything
 * declared in the catch block, or, for visibility, the exception variable followed by whatever the
 * owner exposes.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCatchBlock;
import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.apex.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexTryStatement;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexCatchClauseMixin extends ASTWrapperPsiElement implements ApexCatchClause {

  public ApexCatchClauseMixin(@NotNull ASTNode catchClause) {
    super(catchClause);
  }

  // Name built from the positions of the enclosing try statement and of this catch clause within it
  @Override
  public String getDeclarationOwnerName() {
    // Counts the catch clauses before this one among the try's children, and the try statements
    // before that try among its parent's children. For the second catch of the first try in a
    // block this gives "$try0catch1", and with no enclosing try it gives "$try0catch0".
    int catchCount = 0;
    int tryCount = 0;
    ApexTryStatement parent = IcPsiUtil.getParentOfType(this, ApexTryStatement.class);
    if (parent != null) {
      for (PsiElement child : parent.getChildren()) {
        if (child instanceof ApexCatchClause) {
          if (this == child) {
            break;
          } else {
            catchCount++;
          }
        }
      }

      PsiElement tryOwner = parent.getParent();
      if (tryOwner != null) {
        for (PsiElement child : tryOwner.getChildren()) {
          if (child instanceof ApexTryStatement) {
            if (parent == child) {
              break;
            } else {
              tryCount++;
            }
          }
        }
      }
    }

    return "$try" + tryCount + "catch" + catchCount;
  }

  @Override
  public ApexDeclarationOwner getDeclarationOwner() {
    return IcPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
  }

  @Override
  public List<? extends ApexDeclaration> getDescendantDeclarations() {
    // The exception variable is added first, then the block's descendant declarations. A missing
    // parameter list or block adds nothing, so the result is at worst an empty list.
    List<ApexDeclaration> declarations = new LinkedList<>();

    ApexCatchFormalParameters catchFormalParameters = getCatchFormalParameters();
    if (catchFormalParameters != null) {
      ApexCatchExceptionDeclaration decl = catchFormalParameters.getCatchExceptionDeclaration();
      if (decl != null) {
        declarations.add(decl);
      }
    }

    ApexCatchBlock catchBlock = getCatchBlock();
    if (catchBlock != null) {
      ApexCodeBlock codeBlock = catchBlock.getCodeBlock();
      if (codeBlock != null) {
        declarations.addAll(codeBlock.getDescendantDeclarations());
      }
    }
    return declarations;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    ApexCatchFormalParameters catchFormalParameters = getCatchFormalParameters();
    if (catchFormalParameters != null) {
      ApexCatchExceptionDeclaration decl = catchFormalParameters.getCatchExceptionDeclaration();
      if (decl != null) {
        collector.collect(decl);
      }
    }
    // After the exception variable, the lookup moves outward through the enclosing owner, so
    // declarations inside the catch block are not collected by this method.
    collector.collectVisibleDeclarations(getDeclarationOwner());
  }
}
