/*
 * Gives catch clauses their part in declaration scoping: a synthetic owner name built from the
 * clause's position, the enclosing declaration owner, the declarations the clause introduces, and
 * visible-declaration collection. Both declaration methods read the exception variable through
 * getters supplied by the concrete subclass.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCatchBlock;
import com.raldevo.intellij.psi.ApexCatchClause;
import com.raldevo.intellij.psi.ApexCatchExceptionDeclaration;
import com.raldevo.intellij.psi.ApexCatchFormalParameters;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexTryStatement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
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

  @Override
  public String getDeclarationOwnerName() {
    // The name has the form $try<index>catch<catchIndex>. For the first catch after the second try
    // among its siblings, index is 1 and catchIndex is 0, giving $try1catch0.
    String ownerName = "$try";
    int index = 0;
    int catchIndex = 0;
    // Without an enclosing try, both counters stay at 0 and the name is $try0catch0.
    ApexTryStatement tryStatement = ApexPsiUtil.getParentOfType(this, ApexTryStatement.class);
    if (tryStatement != null) {
      for (PsiElement c : tryStatement.getChildren()) {
        if (c instanceof ApexCatchClause) {
          // Counts only the catch clauses that precede this one as direct children of the try.
          if (this == c) break;
          catchIndex++;
        }
      }
      PsiElement tryParent = tryStatement.getParent();
      if (tryParent != null) {
        for (PsiElement c : tryParent.getChildren()) {
          if (c instanceof ApexTryStatement) {
            // index counts earlier try statements under the same parent, so sibling try statements
            // get distinct names.
            if (tryStatement == c) break;
            index++;
          }
        }
      }
    }
    ownerName += index;
    ownerName += "catch";
    ownerName += catchIndex;
    return ownerName;
  }

  @Override
  public ApexDeclarationOwner getDeclarationOwner() {
    return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
  }

  @Override
  public List<? extends ApexDeclaration> getDescendantDeclarations() {
    // Exception variable first, then the block's declarations. The list is empty when neither
    // exists.
    List<ApexDeclaration> decls = new LinkedList<ApexDeclaration>();
    ApexCatchFormalParameters catchFormalParameters = getCatchFormalParameters();
    if (catchFormalParameters != null) {
      ApexCatchExceptionDeclaration catchExceptionDeclaration = catchFormalParameters.getCatchExceptionDeclaration();
      if (catchExceptionDeclaration != null) decls.add(catchExceptionDeclaration);
    }
    ApexCatchBlock catchBlock = getCatchBlock();
    if (catchBlock != null) {
      ApexCodeBlock codeBlock = catchBlock.getCodeBlock();
      if (codeBlock != null) {
        decls.addAll(codeBlock.getDescendantDeclarations());
      }
    }
    return decls;
  }

  @Override
  public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
    ApexCatchFormalParameters catchFormalParameters = getCatchFormalParameters();
    if (catchFormalParameters != null) {
      ApexCatchExceptionDeclaration catchExceptionDeclaration = catchFormalParameters.getCatchExceptionDeclaration();
      if (catchExceptionDeclaration != null) {
        collector.collect(catchExceptionDeclaration);
      }
    }
    // Delegates to the enclosing owner after the local variable, so outer declarations are
    // collected next.
    collector.collectVisibleDeclarations(getDeclarationOwner());
  }
}
