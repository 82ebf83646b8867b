/*
 * Gives a code block its scope behaviour: a generated name, the enclosing declaration owner, the
 * declarations nested anywhere inside it, and the local variables visible at a reference point.
 * The public static getDescendantDeclarations walks a statement list and passes each statement to
 * the private overload. That overload picks a branch by statement kind and recurses into embedded
 * statements, or into nested blocks, whose getDescendantDeclarations comes back through the list
 * method. collectVisibleDeclarations does not use that recursion: it reads only this block's
 * direct local variable statements, then hands the collector to the enclosing declaration owner.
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

    public ApexCodeBlockMixin(@NotNull final ASTNode codeBlock) {
        super(codeBlock);
    }

    @Override
    public String getDeclarationOwnerName() {
        // Only earlier ApexCodeBlock siblings under the same parent are counted, so children
        // [stmt, blockA, stmt, this] give "$block1"; with no parent the name is "$block0".
        int blockNum = 0;
        PsiElement parent;
        if ((parent = getParent()) != null) {
            for (PsiElement sibling : parent.getChildren()) {
                if (sibling instanceof ApexCodeBlock) {
                    // Identity comparison; stopping here keeps later sibling blocks out of the
                    // index.
                    if (this == sibling) {
                        break;
                    }
                    blockNum++;
                }
            }
        }

        return "$block" + blockNum;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        // The nearest enclosing ApexDeclarationOwner, found through ApexPsiUtil;
        // collectVisibleDeclarations carries on its scope walk from there.
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }


    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // Runs this block's statements through the static list method, which nested blocks also
        // reach when the private overload recurses into them.
        return getDescendantDeclarations(getStatementList());
    }


    /**
     * Results keep source order: each statement's declarations are appended after those of the
     * statements before it, and an empty statement list gives an empty result.
     */
    public static List<ApexDeclaration> getDescendantDeclarations(final List<ApexStatement> stmtList) {
        // Get any variable declarations from the list of statements
        final List<ApexDeclaration> declList = new LinkedList<ApexDeclaration>();
        for (final ApexStatement stmt : stmtList) {
            declList.addAll(getDescendantDeclarations(stmt));
        }

        return declList;
    }


    /**
     * Obtains any Apex declarations (e.g. variables) made within the specific statement (e.g. in an if block).
     *
     * @param stmt Statement within which declarations should be searched for.
     * @return List of the declarations found within the statement.
     */
    private static List<? extends ApexDeclaration> getDescendantDeclarations(final ApexStatement stmt) {
        // A fresh list on every call; statement kinds not matched below add nothing.
        final List<ApexDeclaration> declList = new LinkedList<ApexDeclaration>();

        if (stmt instanceof ApexLocalVariableDeclarationStatement) {
            final ApexLocalVariableDeclarationStatement localVarStmt = (ApexLocalVariableDeclarationStatement) stmt;
            final List<ApexVariableDeclaration> varDeclList;
            final ApexLocalVariableDeclaration localVarDecl = localVarStmt.getLocalVariableDeclaration();
            // A missing local variable declaration and a null variable list are both skipped
            // without error.
            if ((varDeclList = localVarDecl != null ? localVarDecl.getVariableDeclarationList() : null) != null) {
                declList.addAll(varDeclList);
            }

        } else if (stmt instanceof ApexCodeBlockAsStatement) {
            final ApexCodeBlockAsStatement codeBlockStmt = (ApexCodeBlockAsStatement) stmt;
            final ApexCodeBlock codeBlock;
            // A nested block is searched in full through its own getDescendantDeclarations, which
            // recurses through every statement it holds.
            if ((codeBlock = codeBlockStmt.getCodeBlock()) != null) {
                declList.addAll(codeBlock.getDescendantDeclarations());
            }

        } else if (stmt instanceof ApexIfStatement) {
            // Traverse embedded statements looking for declarations
            final ApexIfStatement ifStmt = (ApexIfStatement) stmt;

            // Look in 'if' statement
            declList.addAll(getDescendantDeclarations(ifStmt.getStatement()));

            // Look in 'else' statement
            final ApexIfElseClause ifElseStmt;
            // The else branch is optional; when it is present its statement is searched the same
            // way as the if branch.
            if ((ifElseStmt = ifStmt.getIfElseClause()) != null) {
                declList.addAll(getDescendantDeclarations(ifElseStmt.getStatement()));
            }

        } else if (stmt instanceof ApexForStatement) {
            // The for statement's own declarations go into the list before any found in its body.
            final ApexForStatement forStmt = (ApexForStatement) stmt;

            // Look at declarations specific to 'for' statements
            declList.addAll(forStmt.getDescendantDeclarations());

            // Look in statements embedded statements
            final ApexStatement embeddedStmt = forStmt.getStatement();
            // The embedded statement may be null; null fails every instanceof test above, so the
            // recursive call returns an empty list instead of throwing.
            declList.addAll(getDescendantDeclarations(embeddedStmt));

        } else if (stmt instanceof ApexWhileStatement) {
            final ApexWhileStatement whileStmt = (ApexWhileStatement) stmt;

            // Look in statements embedded statements
            final ApexStatement embeddedStmt = whileStmt.getStatement();
            declList.addAll(getDescendantDeclarations(embeddedStmt));

        } else if (stmt instanceof ApexDoWhileStatement) {
            final ApexDoWhileStatement doWhileStmt = (ApexDoWhileStatement) stmt;

            // Look in statements embedded statements
            final ApexStatement embeddedStmt = doWhileStmt.getStatement();
            declList.addAll(getDescendantDeclarations(embeddedStmt));

        } else if (stmt instanceof ApexTryStatement) {
            // Traverse code blocks looking for declarations
            final ApexTryStatement tryStmt = (ApexTryStatement) stmt;

            // Look in 'try' statement
            final ApexCodeBlock codeBlock;
            final ApexTryBlock tryBlock;
            // Short-circuit: codeBlock is assigned and read only when a try block exists.
            if ((tryBlock = tryStmt.getTryBlock()) != null && (codeBlock = tryBlock.getCodeBlock()) != null) {
                declList.addAll(codeBlock.getDescendantDeclarations());
            }

            // Look in 'catch' statements
            final List<ApexCatchClause> catchClauseList = tryStmt.getCatchClauseList();
            // A null catch list is treated as having no catch clauses.
            if (catchClauseList != null) {
                for (final ApexCatchClause catchClause : catchClauseList) {
                    // Each catch clause supplies its own declarations, in clause order after those
                    // of the try block.
                    declList.addAll(catchClause.getDescendantDeclarations());
                }
            }

            // Look in 'try-finally' statements
            final ApexTryFinallyClause tryFinallyClause;
            final ApexFinallyBlock finallyBlock;
            final ApexCodeBlock finallyCodeBlock;
            // Three nullable lookups chained with &&, so the finally code block is searched only
            // when the whole chain exists.
            if ((tryFinallyClause = tryStmt.getTryFinallyClause()) != null &&
                    (finallyBlock = tryFinallyClause.getFinallyBlock()) != null &&
                    (finallyCodeBlock = finallyBlock.getCodeBlock()) != null) {
                declList.addAll(finallyCodeBlock.getDescendantDeclarations());
            }

        } else if (stmt instanceof ApexSystemRunAsStatement) {
            // Handled like the loop statements: only the embedded statement is searched.
            final ApexSystemRunAsStatement runAsStmt = (ApexSystemRunAsStatement) stmt;

            // Look in statements embedded statements
            final ApexStatement embeddedStmt = runAsStmt.getStatement();
            declList.addAll(getDescendantDeclarations(embeddedStmt));
        }

        return declList;
    }


    /**
     * Unlike getDescendantDeclarations, this reads only top-level local variable statements, so
     * variables declared inside nested if, loop or try bodies are not offered here. Declarations
     * of this block are collected before the search moves to the enclosing owner.
     */
    @Override
    public void collectVisibleDeclarations(final VisibleDeclarationCollector collector) {
        // Get any variable declarations from the list of statements
        for (final ApexStatement stmt : getStatementList()) {
            if (stmt instanceof ApexLocalVariableDeclarationStatement) {
                final ApexLocalVariableDeclarationStatement localVarStmt = (ApexLocalVariableDeclarationStatement) stmt;
                final List<ApexVariableDeclaration> varDeclList;
                final ApexLocalVariableDeclaration localVarDecl = localVarStmt.getLocalVariableDeclaration();
                if ((varDeclList = localVarDecl != null ? localVarDecl.getVariableDeclarationList() : null) != null) {
                    for (final ApexVariableDeclaration varDecl : varDeclList) {
                        // The declaration must be declared before the reference
                        if (collector.isBeforeReferenceElement(varDecl)) {
                            collector.collect(varDecl);
                        }
                    }
                }
            }
        }


        // Continue collecting from the containing declaration owner
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
