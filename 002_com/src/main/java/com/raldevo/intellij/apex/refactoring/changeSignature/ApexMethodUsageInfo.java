/*
 * Marks a reference to the method itself found during a change-signature refactoring; its tooltip
 * text sets it apart from parameter usages.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.refactoring.AbstractApexUsageInfo;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class ApexMethodUsageInfo extends AbstractApexUsageInfo {
    public ApexMethodUsageInfo(@NotNull PsiReference reference) {
        super(reference);
    }

    public String getTooltipText() {
        return "Method usage";
    }
}
