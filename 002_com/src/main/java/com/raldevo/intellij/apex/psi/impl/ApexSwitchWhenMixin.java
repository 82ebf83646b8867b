/*
 * Gives a when clause of an Apex switch statement its role as a declaration scope. It derives a
 * synthetic owner name from its position, hands outer scope to the enclosing declaration owner,
 * and reports the declarations it introduces: the optional SObject binding of the clause, followed
 * by those found inside its code block. When collecting visible declarations, it offers the
 * clause's own binding first and then continues through the enclosing owner.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexSwitchSobjectDeclaration;
import com.raldevo.intellij.apex.psi.ApexSwitchStatement;
import com.raldevo.intellij.apex.psi.ApexSwitchWhen;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexSwitchWhenMixin extends ASTWrapperPsiElement implements ApexSwitchWhen {
    public ApexSwitchWhenMixin(@NotNull ASTNode node) {
        super(node);
    }

    // Synthetic owner name built from the position of the switch among its siblings and of this when within the switch
    @Override
    public String getDeclarationOwnerName() {
        // Both counters stay zero when there is no enclosing switch, which gives "$switch0when0".
        int switchNum = 0, whenNum = 0;
        ApexSwitchStatement switchStatement = IcPsiUtil.getParentOfType(this, ApexSwitchStatement.class);
        if (switchStatement != null) {
            // Only when-clause siblings that come before this one are counted, so the third when
            // of a switch yields whenNum 2.
            for (PsiElement element : switchStatement.getChildren()) {
                if (element instanceof ApexSwitchWhen) {
                    if (this == element) {
                        break;
                    }
                    whenNum++;
                }
            }
            // The switch index is counted the same way among the switch statements that share the
            // switch's parent, so the first when of the second switch in a block gives
            // "$switch1when0".
            PsiElement parent = switchStatement.getParent();
            if (parent != null) {
                for (PsiElement element : parent.getChildren()) {
                    if (element instanceof ApexSwitchStatement) {
                        if (switchStatement == element) {
                            break;
                        }
                        switchNum++;
                    }
                }
            }
        }
        return "$switch" + switchNum + "when" + whenNum;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return IcPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        List<ApexDeclaration> declarations = new LinkedList<>();
        // The SObject binding is listed before the code block's declarations, and either part may
        // be absent.
        ApexSwitchSobjectDeclaration switchSobjectDeclaration = getSwitchSobjectDeclaration();
        if (switchSobjectDeclaration != null) {
            declarations.add(switchSobjectDeclaration);
        }
        ApexCodeBlock codeBlock = getCodeBlock();
        if (codeBlock != null) {
            declarations.addAll(codeBlock.getDescendantDeclarations());
        }
        return declarations;
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        ApexSwitchSobjectDeclaration switchSObjectDeclaration = getSwitchSobjectDeclaration();
        if (switchSObjectDeclaration != null) {
            collector.collect(switchSObjectDeclaration);
        }
        // The binding is offered before anything gathered through the enclosing owner;
        // declarations inside this clause's code block are not added here.
        collector.collectVisibleDeclarations(getDeclarationOwner());
    }
}
