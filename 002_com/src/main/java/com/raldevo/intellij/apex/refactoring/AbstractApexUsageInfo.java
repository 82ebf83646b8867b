package com.raldevo.intellij.apex.refactoring;

import com.intellij.psi.PsiReference;
import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the Apex refactoring usages. Each one is found through a reference.
 */
public abstract class AbstractApexUsageInfo extends UsageInfo {
    protected AbstractApexUsageInfo(@NotNull PsiReference reference) {
        super(reference);
    }
}
