/*
 * Adapts the generic smart-enter fixer to Apex statements by passing ApexStatement.class to the
 * base. The parent block is the enclosing ApexCodeBlock, which counts as empty when its statement
 * list is empty. For the affected block, a code block nested strictly inside the statement is
 * preferred over the element the caller manipulated.
 */
package com.raldevo.intellij.apex.editor.smartEnter;

import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexCodeBlockAsStatement;
import com.raldevo.intellij.apex.psi.ApexStatement;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexStatementSmartEnterFixer extends ApexSmartEnterFixer<ApexStatement> {

    AbstractApexStatementSmartEnterFixer() {
        super(ApexStatement.class);
    }

    @NotNull
    @Override
    protected PsiElement adjustLastChild(@NotNull PsiElement lastChild, boolean unterminated, boolean semicolonNeeded) {
        PsiElement adjLastChild;
        // Only unterminated statements that are not block statements are adjusted; in every other
        // case lastChild is returned unchanged.
        if (unterminated && lastChild instanceof ApexStatement && !(lastChild instanceof ApexCodeBlockAsStatement)) {
            // For an unterminated statement, step back past trailing whitespace and comments to the last real element.
            adjLastChild = PsiTreeUtil.skipWhitespacesAndCommentsBackward(lastChild);
        } else {
            adjLastChild = lastChild;
        }
        return adjLastChild;
    }

    @Nullable
    @Override
    protected PsiElement getAffectedBlock(@NotNull ApexStatement psiElement,
                                          @Nullable PsiElement manipPsiElement,
                                          @NotNull PsiElement currentElement) {
        ApexCodeBlock affectedBlock = null;
        ApexCodeBlock currentBlock = IcPsiUtil.getParentOfType(currentElement, ApexCodeBlock.class, false);
        // The true flag makes isAncestor strict, so the block qualifies only when it lies strictly
        // inside the statement and is not the statement itself.
        if (currentBlock != null && PsiTreeUtil.isAncestor(psiElement, currentBlock, true)) {
            affectedBlock = currentBlock;
        } else if (manipPsiElement instanceof ApexCodeBlock) {
            affectedBlock = (ApexCodeBlock) manipPsiElement;
        }
        return affectedBlock;
    }

    @Nullable
    @Override
    protected PsiElement getParentBlock(@NotNull PsiElement currentElement) {
        return IcPsiUtil.getParentOfType(currentElement, ApexCodeBlock.class, false);
    }

    @Override
    protected boolean isParentBlockEmpty(@NotNull PsiElement parentBlock) {
        // A parent that is not an ApexCodeBlock is reported as non-empty, and a null statement
        // list counts as empty.
        return parentBlock instanceof ApexCodeBlock &&
                ContainerUtil.isEmpty(((ApexCodeBlock) parentBlock).getStatementList());
    }
}
