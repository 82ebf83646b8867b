/*
 * Wraps a comment as a usage in the refactoring's usage list and exposes it with a
 * PsiComment-typed getter.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.intellij.psi.PsiComment;
import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDocCommentUsageInfo extends UsageInfo {

    public ApexDocCommentUsageInfo(@NotNull PsiComment comment) {
        super(comment);
    }

    @Override
    @Nullable
    public PsiComment getElement()
    {
        // The cast holds because the constructor only accepts a PsiComment.
        return (PsiComment)super.getElement();
    }
}
