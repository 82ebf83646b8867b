/*
 * PSI behaviour for a static initializer block. It names the block by its position among sibling
 * static initializers and finds the enclosing declaration owner. It also exposes the declarations
 * inside the block returned by getCodeBlock. When visible declarations are collected, the code
 * block goes to the collector before the enclosing owner, so local declarations are offered ahead
 * of outer ones.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexDeclarationScope;
import com.raldevo.intellij.apex.psi.ApexStaticInitializer;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.apex.util.VisibleDeclarationCollector;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ApexStaticInitializerMixin extends ASTWrapperPsiElement implements ApexStaticInitializer, ApexDeclarationOwner, ApexDeclarationScope {
    public ApexStaticInitializerMixin(@NotNull ASTNode staticInitializer) {
        super(staticInitializer);
    }

    @Override
    public String getDeclarationOwnerName() {
        // The name is built from the position of this block among its parent's static initializer
        // children. Only static initializers that come before this one are counted, so other kinds
        // of siblings never shift the index.
        PsiElement declarationOwner = this.getParent();
        int initializerIndex = 0;
        if (declarationOwner != null) {
            PsiElement[] children = declarationOwner.getChildren();
            for (PsiElement child : children) {
                if (child instanceof ApexStaticInitializer) {
                    // Reference identity stops the count at this element. For example, with static
                    // initializers A and B under one parent, B passes A (index 1) and then breaks,
                    // giving "$static1".
                    if (this == child) {
                        break;
                    }
                    ++initializerIndex;
                }
            }
        }
        // Without a parent the loop is skipped, so the name is "$static0".
        return "$static" + initializerIndex;
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return IcPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    @Override
    public List<? extends ApexDeclaration> getDescendantDeclarations() {
        ApexCodeBlock codeBlock = this.getCodeBlock();
        // An absent block yields an immutable empty list rather than null, so callers can iterate
        // without a check.
        return (codeBlock == null) ? Collections.emptyList() : codeBlock.getDescendantDeclarations();
    }

    @Override
    public void collectVisibleDeclarations(VisibleDeclarationCollector collector) {
        ApexCodeBlock codeBlock = this.getCodeBlock();
        if (codeBlock != null) {
            collector.collectVisibleDeclarations(codeBlock);
        }
        // The owner is collected even when the block is absent, so outer declarations stay visible
        // in that case.
        collector.collectVisibleDeclarations(this.getDeclarationOwner());
    }
}
