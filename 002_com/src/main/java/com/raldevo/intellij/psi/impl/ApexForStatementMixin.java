/*
 * Supplies the declaration-owner behaviour of an Apex for statement: a positional name, the
 * enclosing owner, the loop variables it declares, and the step in the scope walk used to find
 * visible names. The classic and enhanced control forms are both reached through getForControl,
 * and each step of the chain can yield null, so every level is checked before it is used.
 * getDescendantDeclarations gathers variables from both forms. collectVisibleDeclarations takes
 * the classic form if present, otherwise the enhanced one, and then hands the search to the
 * enclosing owner.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexClassicForControl;
import com.raldevo.intellij.psi.ApexClassicForInit;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexEnhancedForControl;
import com.raldevo.intellij.psi.ApexEnhancedForInit;
import com.raldevo.intellij.psi.ApexEnhancedForVariableDeclaration;
import com.raldevo.intellij.psi.ApexForControl;
import com.raldevo.intellij.psi.ApexForStatement;
import com.raldevo.intellij.psi.ApexLocalVariableDeclaration;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Left abstract because getForControl and the other ApexForStatement accessors are not implemented
 * here, so a concrete subclass must supply them.
 */
public abstract class ApexForStatementMixin extends ASTWrapperPsiElement implements
        ApexForStatement {

    public ApexForStatementMixin(@NotNull ASTNode forStatement) {
        super(forStatement);
    }

    /**
     * Null-safe shortcut to the classic form of the control that yields null when the statement
     * has no control at all.
     */
    private ApexClassicForControl getClassicForControl() {
        ApexForControl forControl = getForControl();
        return forControl != null ? forControl.getClassicForControl() : null;
    }

    private ApexEnhancedForControl getEnhancedForControl() {
        ApexForControl forControl = getForControl();
        return forControl != null ? forControl.getEnhancedForControl() : null;
    }


    @Override
    public String getDeclarationOwnerName() {

        // Counts only the ApexForStatement siblings that come before this one under the same
        // parent, so the name depends on position. For example, the third for loop in a block gets
        // "$for2", and with no parent the result is "$for0".
        int forStatementIndex = 0;

        PsiElement forStatementOwner = getParent();

        if (forStatementOwner != null) {
            PsiElement[] ownerChildren = forStatementOwner.getChildren();
            for (PsiElement child : ownerChildren) {
                if (child instanceof ApexForStatement) {
                    if (this == child) {
                        break;
                    }
                    forStatementIndex++;
                }
            }
        }

        return "$for" + forStatementIndex;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        // Nearest ancestor that owns declarations; collectVisibleDeclarations uses it to continue
        // the search outward.
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {

        // Accumulates whatever each form yields, with one entry per variable in a classic init
        // plus the single enhanced loop variable. The list is empty when neither form has a
        // declaration.
        List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();

        ApexClassicForControl classicForControl = getClassicForControl();

        if (classicForControl != null) {

            ApexClassicForInit classicForInit = classicForControl.getClassicForInit();

            if (classicForInit != null) {

                ApexLocalVariableDeclaration localVariableDeclaration =
                        classicForInit.getLocalVariableDeclaration();

                if (localVariableDeclaration != null) {

                    declarations.addAll(localVariableDeclaration.getVariableDeclarationList());

                }
            }
        }

        ApexEnhancedForControl enhancedForControl = getEnhancedForControl();

        if (enhancedForControl != null) {

            ApexEnhancedForInit enhancedForInit = enhancedForControl.getEnhancedForInit();

            if (enhancedForInit != null) {

                ApexEnhancedForVariableDeclaration variableDeclaration = enhancedForInit.getEnhancedForVariableDeclaration();

                if (variableDeclaration != null) {
                    declarations.add(variableDeclaration);
                }
            }
        }

        return declarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Variable declarations in the initialization of the for control are
        // visible to the body of the loop
        ApexClassicForControl classicForControl = getClassicForControl();

        if (classicForControl != null) {
            ApexClassicForInit forInit = classicForControl.getClassicForInit();

            if (forInit != null) {
                ApexLocalVariableDeclaration localVariableDeclaration = forInit.getLocalVariableDeclaration();

                if (localVariableDeclaration != null) {
                    List<ApexVariableDeclaration> variableDeclarations = localVariableDeclaration.getVariableDeclarationList();
                    collector.collect(variableDeclarations);
                }
            }


        } else {
            // The enhanced form is consulted only when no classic control exists, and its single
            // loop variable is handed to the collector directly.
            ApexEnhancedForControl enhancedForControl = getEnhancedForControl();
            if (enhancedForControl != null) {
                ApexEnhancedForInit forInit = enhancedForControl.getEnhancedForInit();
                if (forInit != null) {
                    ApexEnhancedForVariableDeclaration variableDeclaration = forInit.getEnhancedForVariableDeclaration();
                    collector.collect(variableDeclaration);
                }
            }
        }

        // Runs after the loop's own variables are collected, delegating outward to the enclosing
        // declaration owner to continue the scope walk.
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
