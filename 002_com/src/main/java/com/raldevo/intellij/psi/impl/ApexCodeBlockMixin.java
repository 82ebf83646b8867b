/*
 * Gives code blocks their part in name resolution, as declaration owners whose name comes from
 * their position among sibling blocks. getDescendantDeclarations walks the statement list
 * recursively through nested blocks, if/else branches, while, do-while and for loops,
 * try/catch/finally parts and System.runAs bodies, and gathers every local variable declaration it
 * meets. collectVisibleDeclarations scans only this block's own statements for declarations placed
 * before the reference. It then hands the collector the enclosing declaration owner so the search
 * continues outward.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCatchClause;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexDoWhileStatement;
import com.raldevo.intellij.psi.ApexFinallyBlock;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexIfElseClause;
import com.raldevo.intellij.psi.ApexIfStatement;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.psi.ApexStatement;
import com.raldevo.intellij.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.psi.ApexTryBlock;
import com.raldevo.intellij.psi.ApexTryFinallyClause;
import com.raldevo.intellij.psi.ApexTryStatement;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.ApexWhileStatement;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexCodeBlockMixin extends ASTWrapperPsiElement implements ApexCodeBlock {
  public ApexCodeBlockMixin(@NotNull ASTNode codeBlock) {
    super(codeBlock);
  }

    @Override
    public String getDeclarationOwnerName() {
        // Determine the index of this code block within the declaration context,
        // so that our name will be unique.
        int codeBlockIndex = 0;
        // With no parent the loop is skipped and the name is $block0.
        PsiElement codeBlockOwner = getParent();
        if(codeBlockOwner != null) {
            // Counts the ApexCodeBlock children that come before this one, and other children do
            // not advance the index. For example, if the parent's children are [statement, block
            // A, block B], block B stops at index 1 and is named $block1.
            for(PsiElement child : codeBlockOwner.getChildren()) {
                if(child instanceof ApexCodeBlock) {
                    if(this == child) {
                        break;
                    }
                    codeBlockIndex++;
                }
            }
        }
        return "$block" + codeBlockIndex;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        // Nearest enclosing owner as found by ApexPsiUtil; collectVisibleDeclarations passes it on
        // so the search continues outward.
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        return getDescendantDeclarations(getStatementList());
    }

    /**
     * Public and static so other statement owners can reuse the same walk. Results keep statement
     * order, with each statement's declarations appended after those of the previous statement.
     */
    public static List<ApexDeclaration> getDescendantDeclarations(List<ApexStatement> statements) {
        List<ApexDeclaration> declarations = new LinkedList<>();
        for(ApexStatement statement : statements) {
            declarations.addAll(getDescendantDeclarations(statement));
        }
        return declarations;
    }

    /**
     * Dispatches on the statement kind, and kinds not listed add nothing. A null statement, such
     * as an absent if branch, fails every instanceof test and yields an empty list, so callers
     * pass child statements without null checks.
     */
    private static List<? extends ApexDeclaration> getDescendantDeclarations(ApexStatement statement) {
        List<ApexDeclaration> declarations = new LinkedList<>();
        if(statement instanceof ApexLocalVariableDeclarationStatement) {
            ApexLocalVariableDeclarationStatement localVariableDeclarationStatement =
                    (ApexLocalVariableDeclarationStatement)statement;
            ApexLocalVariableDeclaration localVariableDeclaration =
                    localVariableDeclarationStatement.getLocalVariableDeclaration();
            // A declaration statement without a declaration child is treated as declaring nothing.
            List<ApexVariableDeclaration> variableDeclarations =
                    localVariableDeclaration != null ? localVariableDeclaration.getVariableDeclarationList() : null;
            if(variableDeclarations != null) {
                declarations.addAll(variableDeclarations);
            }
        } else if(statement instanceof ApexCodeBlockAsStatement) {
            ApexCodeBlockAsStatement codeBlockAsStatement =
                    (ApexCodeBlockAsStatement)statement;
            ApexCodeBlock codeBlock = codeBlockAsStatement.getCodeBlock();
            if(codeBlock != null) {
                // Recurses through the nested block's own getDescendantDeclarations, which walks
                // its statement list the same way.
                declarations.addAll(codeBlock.getDescendantDeclarations());
            }
        } else if(statement instanceof ApexIfStatement) {
            ApexIfStatement ifStatement = (ApexIfStatement)statement;
            // The then-branch and the else-branch are both searched, and an else branch that is
            // itself an if statement is handled by the same recursion.
            declarations.addAll(getDescendantDeclarations(ifStatement.getStatement()));
            ApexIfElseClause ifElseClause = ifStatement.getIfElseClause();
            if(ifElseClause != null) {
                declarations.addAll(getDescendantDeclarations(ifElseClause.getStatement()));
            }
        } else if(statement instanceof ApexForStatement) {
            ApexForStatement forStatement = (ApexForStatement)statement;
            // The for statement's own getDescendantDeclarations result is added before the
            // declarations of its body.
            declarations.addAll(forStatement.getDescendantDeclarations());
            declarations.addAll(getDescendantDeclarations(forStatement.getStatement()));
        } else if(statement instanceof ApexWhileStatement) {
            ApexWhileStatement whileStatement = (ApexWhileStatement)statement;
            declarations.addAll(getDescendantDeclarations(whileStatement.getStatement()));
        } else if(statement instanceof ApexDoWhileStatement) {
            ApexDoWhileStatement doWhileStatement = (ApexDoWhileStatement)statement;
            declarations.addAll(getDescendantDeclarations(doWhileStatement.getStatement()));
        } else if(statement instanceof ApexTryStatement) {
            ApexTryStatement tryStatement = (ApexTryStatement)statement;
            ApexTryBlock tryBlock = tryStatement.getTryBlock();
            if(tryBlock != null) {
                ApexCodeBlock tryCodeBlock = tryBlock.getCodeBlock();
                if(tryCodeBlock != null) {
                    declarations.addAll(tryCodeBlock.getDescendantDeclarations());
                }
            }
            // Each catch clause reports its own declarations; the null check guards the returned
            // list itself.
            List<ApexCatchClause> catchClauses = tryStatement.getCatchClauseList();
            if(catchClauses != null) {
                for(ApexCatchClause catchClause : catchClauses) {
                    declarations.addAll(catchClause.getDescendantDeclarations());
                }
            }
            // The finally clause, its block and that block's code block may each be null, so each
            // is checked before descending.
            ApexTryFinallyClause tryFinallyClause = tryStatement.getTryFinallyClause();
            if(tryFinallyClause != null) {
                ApexFinallyBlock finallyBlock = tryFinallyClause.getFinallyBlock();
                if(finallyBlock != null) {
                    ApexCodeBlock finallyCodeBlock = finallyBlock.getCodeBlock();
                    if(finallyCodeBlock != null) {
                        declarations.addAll(finallyCodeBlock.getDescendantDeclarations());
                    }
                }
            }
        } else if(statement instanceof ApexSystemRunAsStatement) {
            ApexSystemRunAsStatement systemRunAsStatement = (ApexSystemRunAsStatement)statement;
            declarations.addAll(getDescendantDeclarations(systemRunAsStatement.getStatement()));
        }
        return declarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Collect any local variable declarations that appear in the code block *before* the
        // reference element.

        // iterate through the children to find a local variable declaration statement
        List<ApexStatement> childStatements = getStatementList();
        // Only statements directly in this block are scanned; declarations inside nested blocks
        // are left out here.
        for(ApexStatement statement : childStatements) {
            if(statement instanceof ApexLocalVariableDeclarationStatement) {
                ApexLocalVariableDeclarationStatement localVariableDeclarationStatement =
                        (ApexLocalVariableDeclarationStatement)statement;
                ApexLocalVariableDeclaration localVariableDeclaration =
                        localVariableDeclarationStatement.getLocalVariableDeclaration();
                List<ApexVariableDeclaration> variableDeclarations =
                        localVariableDeclaration != null ? localVariableDeclaration.getVariableDeclarationList() : null;
                if(variableDeclarations == null) {
                    continue;
                }
                for(ApexVariableDeclaration variableDeclaration : variableDeclarations) {
                    // Keeps only declarations the collector places before the reference, so a
                    // variable declared after its use, as in `x = 1; Integer x;`, is not offered.
                    if(collector.isBeforeReferenceElement(variableDeclaration)) {
                        collector.collect(variableDeclaration);
                    }
                }
            }
        }

        // Runs after this block's own scan, so this block's variables are collected before those
        // of enclosing owners. The owner is passed to the collector even when it is null.
        ApexDeclarationOwner declarationContext = getDeclarationOwner();
        collector.collectVisibleDeclarations(declarationContext);
    }
}
