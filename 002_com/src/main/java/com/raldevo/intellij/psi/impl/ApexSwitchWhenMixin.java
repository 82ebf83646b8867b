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

/**
 * Each when branch is a declaration owner, so the sobject declaration of a switch-on-type branch
 * is visible only inside that branch.
 */
public abstract class ApexSwitchWhenMixin extends ASTWrapperPsiElement implements ApexSwitchWhen {

    public ApexSwitchWhenMixin(@NotNull ASTNode switchWhen) {
        super(switchWhen);
    }

    /**
     * The name comes from position; both indexes are zero-based and count only siblings of the
     * same type. For example, the third when of the second switch in one parent gives
     * "$switch1when2", and with no enclosing switch the name is "$switch0when0".
     */
    @Override
    public String getDeclarationOwnerName() {
        // switch statement index within the parent
        int switchStatementIndex = 0;
        // switch when index within the parent switch statement
        int switchWhenIndex = 0;

        ApexSwitchStatement parentSwitchStatement = ApexPsiUtil.getParentOfType(this, ApexSwitchStatement.class);

        if (parentSwitchStatement != null) {
            // determine the switch when index within the switch statement
            for (PsiElement child : parentSwitchStatement.getChildren()) {
                if (child instanceof ApexSwitchWhen) {
                    // The check uses identity and breaks before the increment, so the index is the
                    // number of earlier when siblings.
                    if (this == child) break;
                    switchWhenIndex++;
                }
            }

            // Only direct children of the switch's parent are counted, so switches nested deeper
            // do not shift the index.
            PsiElement switchStatementOwner = parentSwitchStatement.getParent();
            if (switchStatementOwner != null) {
                // determine the switch statement index within the parent statement
                for (PsiElement child : switchStatementOwner.getChildren()) {
                    if (child instanceof ApexSwitchStatement) {
                        if (parentSwitchStatement == child) break;
                        switchStatementIndex++;
                    }
                }
            }
        }

        // each switch when is considered to be a declaration owner so that we can extract and get at any sobject
        // declaration that is part of the switch when statement (only if a switch on type statement)
        return "$switch" + switchStatementIndex + "when" + switchWhenIndex;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    /**
     * The sobject declaration comes first, then everything declared in the code block; the list is
     * empty when neither exists.
     */
    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        List<ApexDeclaration> declarations = new LinkedList<>();

        ApexSwitchSobjectDeclaration switchSobjectDeclaration = getSwitchSobjectDeclaration();
        if (switchSobjectDeclaration != null) declarations.add(switchSobjectDeclaration);

        ApexCodeBlock codeBlock = getCodeBlock();
        if (codeBlock != null) {
            declarations.addAll(codeBlock.getDescendantDeclarations());
        }

        return declarations;
    }

    /**
     * The branch's own sobject declaration is collected before the enclosing owner's, so it is
     * found first.
     */
    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // add the sobject declaration for a switch on type statement
        ApexSwitchSobjectDeclaration switchSobjectDeclaration = getSwitchSobjectDeclaration();
        if (switchSobjectDeclaration != null) collector.collect(switchSobjectDeclaration);

        // add all the declarations visible to the enclosing declaration owner
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
