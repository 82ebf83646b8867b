/*
 * Gives an Apex code block its roles as a declaration owner and a foldable region. It names the
 * block by its position among sibling blocks. It gathers the variables declared anywhere inside
 * its statements by recursing through nested control-flow statements. For name lookup, it offers
 * the collector this block's own local variables in reverse statement order, then hands the
 * collector on to the enclosing owner. The static list overload accepts any statement list, not
 * only this block's. Folding treats the whole block as one region with no inner children.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCatchClause;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexDoWhileStatement;
import com.raldevo.intellij.apex.psi.ApexFinallyBlock;
import com.raldevo.intellij.apex.psi.ApexForStatement;
import com.raldevo.intellij.apex.psi.ApexIfElseClause;
import com.raldevo.intellij.apex.psi.ApexIfStatement;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexLocalVariableDeclarationStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.apex.psi.ApexSystemRunAsStatement;
import com.raldevo.intellij.apex.psi.ApexTryBlock;
import com.raldevo.intellij.apex.psi.ApexTryFinallyClause;
import com.raldevo.intellij.apex.psi.ApexTryStatement;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.ApexWhileStatement;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Left abstract; the statements walked here come from getStatementList, which is called but not
 * defined in this class.
 */
abstract public class ApexCodeBlockMixin extends ASTWrapperPsiElement implements ApexCodeBlock, Foldable {
    public ApexCodeBlockMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String getDeclarationOwnerName() {
        // Example: if the parent's children are a block, an expression and then this block, the
        // loop counts only the first block, so the name is $block1.
        int index = 0;

        // number this block by its position among the parent's code block children
        PsiElement parent = this.getParent();
        // With no parent the loop never runs, so the name is $block0.
        if (null != parent) {
            for (PsiElement element : parent.getChildren()) {
                // index only code block children, and stop when we reach ourself
                if (element instanceof ApexCodeBlock) {
                    if (this == element) {
                        break;
                    } else {
                        index++;
                    }
                }
            }
        }

        return "$block" + index;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        // The nearest enclosing owner found by IcPsiUtil.getParentOfType;
        // collectVisibleDeclarations passes it on so that lookup continues outward.
        return IcPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        return getDescendantDeclarations(getStatementList());
    }

    /**
     * Concatenates the result of each statement in statement order into a LinkedList, so the
     * result follows source order and nothing is removed as a duplicate.
     */
    public static List<ApexDeclaration> getDescendantDeclarations(List<ApexStatement> statementList) {
        List<ApexDeclaration> result = new LinkedList<ApexDeclaration>();
        for (ApexStatement statement : statementList) {
            result.addAll(getDescendantDeclarations(statement));
        }
        return result;
    }

    /**
     * Dispatches on the statement kind and descends into the nested statements or blocks that kind
     * can hold; any other kind adds nothing. A null statement, such as a missing if body, fails
     * every instanceof test and yields an empty list.
     */
    private static List<? extends ApexDeclaration> getDescendantDeclarations(ApexStatement statement) {
        List<ApexDeclaration> result = new LinkedList<ApexDeclaration>();

        // local variable declaration
        if (statement instanceof ApexLocalVariableDeclarationStatement) {
            ApexLocalVariableDeclaration localVariableDeclaration = ((ApexLocalVariableDeclarationStatement) statement)
                    .getLocalVariableDeclaration();
            // A declaration statement whose declaration is absent contributes nothing instead of
            // throwing.
            List<ApexVariableDeclaration> variableDeclarationList = null != localVariableDeclaration
                    ? localVariableDeclaration.getVariableDeclarationList()
                    : null;
            if (null != variableDeclarationList) {
                result.addAll(variableDeclarationList);
            }
        }

        // code block
        else if (statement instanceof ApexCodeBlockAsStatement) {
            ApexCodeBlock codeBlock = ((ApexCodeBlockAsStatement) statement).getCodeBlock();
            if (null != codeBlock) {
                result.addAll(codeBlock.getDescendantDeclarations());
            }
        }

        // if statement
        else if (statement instanceof ApexIfStatement) {
            ApexIfStatement ifStatement = (ApexIfStatement) statement;
            // Both the then branch and the else branch contribute, although only one of them runs
            // at run time.
            result.addAll(getDescendantDeclarations(ifStatement.getStatement()));
            ApexIfElseClause ifElseClause = ifStatement.getIfElseClause();
            if (null != ifElseClause) {
                result.addAll(getDescendantDeclarations(ifElseClause.getStatement()));
            }
        }

        // for statement
        else if (statement instanceof ApexForStatement) {
            ApexForStatement forStatement = (ApexForStatement) statement;
            // Variables from the for statement's own getDescendantDeclarations come first,
            // followed by those of its body.
            result.addAll(forStatement.getDescendantDeclarations());
            result.addAll(getDescendantDeclarations(forStatement.getStatement()));
        }

        // while statement
        else if (statement instanceof ApexWhileStatement) {
            ApexWhileStatement whileStatement = (ApexWhileStatement) statement;
            // Only the loop body is walked; the condition contributes nothing.
            result.addAll(getDescendantDeclarations(whileStatement.getStatement()));
        }

        // do statement
        else if (statement instanceof ApexDoWhileStatement) {
            ApexDoWhileStatement doWhileStatement = (ApexDoWhileStatement) statement;
            // A do-while body is read as a code block directly, not through getStatement.
            ApexCodeBlock codeBlock = doWhileStatement.getCodeBlock();
            if (null != codeBlock) {
                result.addAll(codeBlock.getDescendantDeclarations());
            }
        }

        else if (statement instanceof ApexTryStatement) {
            ApexTryStatement tryStatement = ((ApexTryStatement) statement);

            // try
            ApexTryBlock tryBlock = tryStatement.getTryBlock();
            if (null != tryBlock) {
                ApexCodeBlock tryCodeBlock = tryBlock.getCodeBlock();
                if (null != tryCodeBlock) {
                    result.addAll(tryCodeBlock.getDescendantDeclarations());
                }
            }

            // catch
            List<ApexCatchClause> catchClauseList = tryStatement.getCatchClauseList();
            if (null != catchClauseList) {
                for (ApexCatchClause catchClause : catchClauseList) {
                    // Each catch clause supplies its own declarations through its
                    // getDescendantDeclarations.
                    result.addAll(catchClause.getDescendantDeclarations());
                }
            }

            // finally
            ApexTryFinallyClause tryFinallyClause = tryStatement.getTryFinallyClause();
            if (null != tryFinallyClause) {
                ApexFinallyBlock finallyBlock = tryFinallyClause.getFinallyBlock();
                if (null != finallyBlock) {
                    ApexCodeBlock finallyCodeBlock = finallyBlock.getCodeBlock();
                    if (null != finallyCodeBlock) {
                        result.addAll(finallyCodeBlock.getDescendantDeclarations());
                    }
                }
            }
        }

        // system.runAs
        else if (statement instanceof ApexSystemRunAsStatement) {
            ApexSystemRunAsStatement runAsStatement = (ApexSystemRunAsStatement) statement;
            ApexCodeBlock codeBlock = runAsStatement.getCodeBlock();
            if (null != codeBlock) {
                result.addAll(codeBlock.getDescendantDeclarations());
            }
        }

        return result;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // we need the statements iterated over backwards, since we evaluate its declarations in reverse order
        List<ApexStatement> statementList = new ArrayList<ApexStatement>(getStatementList());
        Collections.reverse(statementList);

        // visible local variables
        for (ApexStatement statement : statementList) {
            // local variable declaration
            if (statement instanceof ApexLocalVariableDeclarationStatement) {
                ApexLocalVariableDeclaration localVariableDeclaration = ((ApexLocalVariableDeclarationStatement) statement)
                        .getLocalVariableDeclaration();
                List<ApexVariableDeclaration> variableDeclarationList = null != localVariableDeclaration
                        ? localVariableDeclaration.getVariableDeclarationList()
                        : null;
                if (null != variableDeclarationList) {
                    for (ApexVariableDeclaration variableDeclaration : variableDeclarationList) {
                        // A variable is collected only when the collector's
                        // isBeforeReferenceElement check accepts it.
                        if (collector.isBeforeReferenceElement(variableDeclaration)) {
                            collector.collect(variableDeclaration);
                        }
                    }
                }
            }
        }

        // visible declarations further up the chain
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }

    @Override
    public PsiElement getFoldableElement() {
        // The block itself is the fold region.
        return this;
    }

    @Override
    public PsiElement[] getFoldableChildren() {
        // Empty array: no nested elements are offered as separate foldable children from here.
        return new PsiElement[0];
    }
}
