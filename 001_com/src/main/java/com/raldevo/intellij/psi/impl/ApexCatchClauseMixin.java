/*
 * Scope logic for a catch clause. It builds a synthetic owner name from the clause's position,
 * lists the declarations it introduces, and feeds visible names to a collector. In both the list
 * and the collection, the exception variable comes first. After it come the catch block's
 * declarations in one case and the enclosing owner's visible ones in the other.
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
        // The name counts earlier siblings of the same kind: catch clauses before this one inside
        // its try, and try statements before that try inside the try's parent.
        int tryCount = 0;
        int catchClauseCount = 0;
        ApexTryStatement tryStatement = ApexPsiUtil.getParentOfType(this, ApexTryStatement.class);
        if (tryStatement != null) {
            // Counting stops on reaching this clause, so the count is its zero-based index among
            // catch clauses. For example, the second catch of the first try yields "$try0catch1".
            for (PsiElement psiElement : tryStatement.getChildren()) {
                if (psiElement instanceof ApexCatchClause) {
                    if (this == psiElement) {
                        break;
                    } else {
                        catchClauseCount++;
                    }
                }
            }
            // Only siblings under the same parent are counted, so try statements in nested or
            // separate blocks are numbered independently. With no enclosing try, both counters
            // stay zero.
            PsiElement parent = tryStatement.getParent();
            if (parent != null) {
                for (PsiElement psiElement : parent.getChildren()) {
                    if (psiElement instanceof ApexTryStatement) {
                        if (tryStatement == psiElement) {
                            break;
                        } else {
                            tryCount++;
                        }
                    }
                }
            }
        }
        return "$try" + tryCount + "catch" + catchClauseCount;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        // The nearest enclosing owner is where collectVisibleDeclarations continues the search
        // after this clause.
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // The exception variable comes first. Then comes everything the catch block's code block
        // reports through its own getDescendantDeclarations. Missing parts are skipped, so the
        // list may be empty.
        List<ApexDeclaration> result = new LinkedList<ApexDeclaration>();
        ApexCatchFormalParameters catchFormalParameters = getCatchFormalParameters();
        if (catchFormalParameters != null) {
            ApexCatchExceptionDeclaration catchExceptionDeclaration = catchFormalParameters.getCatchExceptionDeclaration();
            if (catchExceptionDeclaration != null) result.add(catchExceptionDeclaration);
        }
        ApexCatchBlock catchBlock = getCatchBlock();
        if (catchBlock != null) {
            ApexCodeBlock codeBlock = catchBlock.getCodeBlock();
            if (codeBlock != null) {
                result.addAll(codeBlock.getDescendantDeclarations());
            }
        }
        return result;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        ApexCatchFormalParameters catchFormalParameters = getCatchFormalParameters();
        if (catchFormalParameters != null) {
            ApexCatchExceptionDeclaration catchExceptionDeclaration = catchFormalParameters.getCatchExceptionDeclaration();
            // The exception variable is collected before the handoff to the enclosing owner, so it
            // is offered ahead of outer names. Declarations inside the catch block are not
            // collected here.
            if (catchExceptionDeclaration != null) collector.collect(catchExceptionDeclaration);
        }
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
