/*
 * Shared base for Apex suppressors that look for suppression markers on enclosing PSI holders of
 * the types given to the constructor. isSuppressedFor walks outward from the flagged element
 * through holders of any listed type, nearest first, and asks the subclass's isSuppressed about
 * each one. getSuppressActions collects holders and has the subclass's createSuppressAction build
 * one quick fix per holder. Both entry points give nothing back while the product is disabled or
 * the tool is PMDApex, and only tool ids starting with the Apex language id can be reported as
 * suppressed.
 */
package com.raldevo.intellij.apex.inspection.suppress;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInspection.InspectionSuppressor;
import com.intellij.codeInspection.SuppressQuickFix;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexInspectionSuppressor implements InspectionSuppressor {

    /**
     * PMD results are excluded from both the suppression check and the suppress actions.
     */
    private static boolean isPMD(@NotNull String toolId) {
        return "PMDApex".equals(toolId);
    }

    private final Class<? extends PsiElement>[] suppressionHolderTypes;

    @SafeVarargs
    protected AbstractApexInspectionSuppressor(@NotNull Class<? extends PsiElement>... suppressionHolderTypes) {
        // Copies the varargs array, so a caller that keeps its array cannot change which holder
        // types are searched later.
        this.suppressionHolderTypes = ArrayUtil.copyOf(suppressionHolderTypes);
    }

    @Override
    public final boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }
        if (isPMD(toolId)) {
            return false;
        }
        if (toolId.startsWith(ApexLanguage.INSTANCE.getID())) {
            PsiElement suppressionHolder = PsiTreeUtil.getNonStrictParentOfType(element, suppressionHolderTypes);
            while (suppressionHolder != null) {
                if (isSuppressed(suppressionHolder, toolId)) {
                    return true;
                }
                // Restarts from the holder's parent so the search moves past the holder just
                // checked and reaches the next outer holder of any listed type, ending when none
                // is left.
                suppressionHolder = PsiTreeUtil.getNonStrictParentOfType(suppressionHolder.getParent(), suppressionHolderTypes);
            }
        }
        return false;
    }

    protected abstract boolean isSuppressed(@NotNull PsiElement suppressionHolder, @NotNull String toolId);

    @Override
    @NotNull
    public final SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        if (LicenseValidator.isProductDisabled()) {
            return SuppressQuickFix.EMPTY_ARRAY;
        }
        if (isPMD(toolId)) {
            return SuppressQuickFix.EMPTY_ARRAY;
        }
        Set<PsiElement> suppressionHolders = getSuppressionHolders(element);
        List<SuppressQuickFix> suppressQuickFixes = new ArrayList<>(suppressionHolders.size());
        for (PsiElement suppressionHolder : suppressionHolders) {
            suppressQuickFixes.add(createSuppressAction(toolId, suppressionHolder));
        }
        return suppressQuickFixes.toArray(new SuppressQuickFix[0]);
    }

    @NotNull
    protected abstract SuppressQuickFix createSuppressAction(@NotNull String toolId, PsiElement suppressionHolder);

    @NotNull
    private Set<PsiElement> getSuppressionHolders(@NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return Collections.emptySet();
        }
        Set<PsiElement> suppressionHolders = new LinkedHashSet<>();
        // Unlike isSuppressedFor, holders are gathered type by type in constructor order, so all
        // holders of the first type come before those of the second; the LinkedHashSet keeps that
        // order for the quick fix list and drops an element found twice.
        for (Class<? extends PsiElement> suppressionHolderType : suppressionHolderTypes) {
            PsiElement suppressionHolder = IcPsiUtil.getParentOfType(element, suppressionHolderType, false);
            while (suppressionHolder != null) {
                ContainerUtil.addIfNotNull(suppressionHolders, suppressionHolder);
                // The repeat lookup starts at the holder just found with true as the last
                // argument, which has to move past that holder or the loop would never end.
                suppressionHolder = IcPsiUtil.getParentOfType(suppressionHolder, suppressionHolderType, true);
            }
        }
        return suppressionHolders;
    }
}
