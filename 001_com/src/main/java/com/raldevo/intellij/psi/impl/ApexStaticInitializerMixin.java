/*
 * Shared behaviour for static initializer blocks that act as declaration owners. Each block gets a
 * synthetic owner name from its position among its sibling initializers. Its declarations and
 * visible-name lookups are delegated to its code block. The enclosing owner is found by walking up
 * the tree, and visibility collection covers the block first and then that owner.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexStaticInitializer;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.intellij.psi.util.VisibleDeclarationCollector;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexStaticInitializerMixin extends ASTWrapperPsiElement implements ApexDeclarationOwner, ApexStaticInitializer {

    public ApexStaticInitializerMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String getDeclarationOwnerName() {
        // Counts the static initializers that come before this one among the parent's children,
        // stopping when it reaches this one. For example, the third static block in a class gets
        // "$static2". Without a parent the name is "$static0".
        PsiElement parent;
        int count = 0;
        if ((parent = getParent()) != null) {
            for (PsiElement el :parent.getChildren()) {
                if (el instanceof ApexStaticInitializer) {
                    if (this == el) break;
                    count++;
                }
            }
        }
        return "$static"+count;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return ApexPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        // An initializer without a parsed code block returns an empty list of declarations rather
        // than null.
        final ApexCodeBlock codeBlock;
        if ((codeBlock = getCodeBlock()) != null) {
            return codeBlock.getDescendantDeclarations();
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        // Declarations of the block are collected before those of the enclosing owner, so names
        // defined inside the initializer are gathered first. The owner is collected even when no
        // block exists.
        final ApexCodeBlock codeBlock;
        if ((codeBlock = getCodeBlock()) != null) {
            collector.collectVisibleDeclarations(codeBlock);
        }

        collector.collectVisibleDeclarations(getDeclarationOwner());
    }

}
