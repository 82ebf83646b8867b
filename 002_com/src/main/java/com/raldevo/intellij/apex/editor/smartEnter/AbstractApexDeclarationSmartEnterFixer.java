/*
 * Specializes the generic smart-enter fixer for Apex declarations by passing ApexDeclaration.class
 * to the base. The parent block is the nearest ApexDeclarationOwner found through IcPsiUtil, and
 * it counts as empty when it has no descendant declarations.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexDeclarationSmartEnterFixer extends ApexSmartEnterFixer<ApexDeclaration> {

    AbstractApexDeclarationSmartEnterFixer() {
        super(ApexDeclaration.class);
    }

    @Nullable
    @Override
    protected PsiElement getParentBlock(@NotNull PsiElement currentElement) {
        return IcPsiUtil.getParentOfType(currentElement, ApexDeclarationOwner.class, false);
    }

    @Override
    protected boolean isParentBlockEmpty(@NotNull PsiElement parentBlock) {
        // Any element other than an ApexDeclarationOwner is reported as non-empty, and
        // ContainerUtil.isEmpty treats a null list the same as an empty one.
        return parentBlock instanceof ApexDeclarationOwner &&
                ContainerUtil.isEmpty(((ApexDeclarationOwner) parentBlock).getDescendantDeclarations());
    }
}
