/*
 * Wraps the AST node of a trigger's DML event list and exposes its DML event children, with the
 * usual Apex visitor dispatch.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexDmlEvent;
import com.raldevo.intellij.apex.psi.ApexTriggerDmlEventList;
import com.raldevo.intellij.apex.psi.ApexVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ApexTriggerDmlEventListImpl extends ASTWrapperPsiElement implements ApexTriggerDmlEventList {

    public ApexTriggerDmlEventListImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ApexVisitor visitor) {
        visitor.visitTriggerDmlEventList(this);
    }

    /**
     * Apex visitors receive the typed visitTriggerDmlEventList callback, and any other visitor
     * falls back to the generic PSI traversal.
     */
    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ApexVisitor) accept((ApexVisitor) visitor);
        else super.accept(visitor);
    }

    @Override
    @NotNull
    public List<ApexDmlEvent> getDmlEventList() {
        // Only direct children are returned, in source order, and the list is empty when there are
        // none.
        List<ApexDmlEvent> dmlEventList = PsiTreeUtil.getChildrenOfTypeAsList(this, ApexDmlEvent.class);
        return dmlEventList;
    }
}
