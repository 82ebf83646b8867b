package com.raldevo.intellij.inspection;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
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

/**
 * Abstract utility class for inspection suppressors which use PsiTreeUtil to find a particular type of PsiElement
 * that is used as the suppression annotation holder.
 */
public abstract class AbstractApexInspectionSuppressor implements InspectionSuppressor {
    /**
     * Holder types in the order given. A single holder search matches any of them, and the order
     * of the suppress actions follows this order.
     */
    private final Class<? extends PsiElement>[] suppressionHolderTypes;

    protected AbstractApexInspectionSuppressor(@NotNull Class<? extends PsiElement>... suppressionHolderTypes) {
        this.suppressionHolderTypes = ArrayUtil.copyOf(suppressionHolderTypes);
    }

    @Override
    public final boolean isSuppressedFor(@NotNull PsiElement element, @NotNull String toolId) {
        // When the product is disabled, nothing is ever reported as suppressed.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        }

        // Only inspections whose ID starts with the Apex language ID are handled here. Other tools
        // are never suppressed by this class.
        if (toolId.startsWith(ApexLanguage.getInstance().getID())) {
            PsiElement suppressionHolder = PsiTreeUtil.getParentOfType(element, suppressionHolderTypes);
            // Walks outward from the nearest holder, so a suppression on any enclosing holder
            // (e.g. the class) also covers the element.
            while (suppressionHolder != null) {
                if (isSuppressed(suppressionHolder, toolId)) {
                    return true;
                }
                else {
                    // Search from above the current holder so the same holder is not found again.
                    // The loop ends when no further holder exists.
                    suppressionHolder = PsiTreeUtil.getParentOfType(suppressionHolder.getParent(), suppressionHolderTypes);
                }
            }
        }
        return false;
    }

    /**
     * Abstract method that checks if a PsiElement is a suppression candidate.
     *
     * @param suppressionCandidate The candidate for suppression (e.g. field, method, or class)
     * @param toolId               The ID of the inspection tool
     * @return true if the suppression candidate is suppressed, else false
     */
    protected abstract boolean isSuppressed(@NotNull PsiElement suppressionCandidate, @NotNull String toolId);

    @NotNull
    @Override
    public final SuppressQuickFix[] getSuppressActions(@Nullable PsiElement element, @NotNull String toolId) {
        // A disabled product offers no suppress actions.
        if (LicenseValidator.isProductDisabled()) {
            return SuppressQuickFix.EMPTY_ARRAY;
        }

        Set<PsiElement> suppressionHolders = getSuppressionHolders(element);
        List<SuppressQuickFix> suppressActions = new ArrayList<>(suppressionHolders.size());

        for (PsiElement suppressionHolder : suppressionHolders) {
            suppressActions.add(createSuppressAction(toolId, suppressionHolder));
        }
        // One action per holder, in the order the holders were collected.
        return suppressActions.toArray(new SuppressQuickFix[suppressActions.size()]);
    }

    /**
     * Creates an action that can be applied to suppress a particular inspection on a particular element.
     *
     * @param toolId                The ID of the inspection tool which produced the problem
     * @param suppressionCandidateElement The element which should be used as the anchor for the suppression
     * @return The action
     */
    @NotNull
    protected abstract SuppressQuickFix createSuppressAction(@NotNull String toolId, PsiElement suppressionCandidateElement);

    /**
     * For each holder type in turn, gathers every enclosing element of that type, innermost first.
     * The LinkedHashSet keeps first-seen order and drops an element matched by more than one type.
     */
    @NotNull
    private Set<PsiElement> getSuppressionHolders(@NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return Collections.emptySet();
        }

        Set<PsiElement> suppressionHolders = new LinkedHashSet<>();

        for (Class<? extends PsiElement> suppressionHolderType : suppressionHolderTypes) {
            PsiElement suppressionHolder = ApexPsiUtil.getParentOfType(element, suppressionHolderType, false);
            while (suppressionHolder != null) {
                ContainerUtil.addIfNotNull(suppressionHolders, suppressionHolder);
                suppressionHolder = ApexPsiUtil.getParentOfType(suppressionHolder, suppressionHolderType, true);
            }
        }
        return suppressionHolders;
    }
}
