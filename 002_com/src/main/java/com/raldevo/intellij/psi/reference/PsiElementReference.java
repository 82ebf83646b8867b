/*
 * Resolves one text range of an element to a fixed set of PSI targets, with no lookup of its own.
 * multiResolve wraps each stored target in a result, and resolve builds on it, so the stored set
 * decides both single and multiple resolution.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiElementReference<T extends PsiElement> extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
    /**
     * Drops duplicate targets and keeps the order in which they were supplied, so multiResolve
     * returns them in that order.
     */
    private final Set<T> targetElements = new LinkedHashSet<T>();
    private final ApexExpressionType expressionType;

    public PsiElementReference(PsiElement element, TextRange rangeInElement, Collection<T> targetElements, ApexExpressionType expressionType) {
        super(element, rangeInElement);
        // Null entries in the supplied collection are skipped, so every stored target is non-null.
        ContainerUtil.addAllNotNull(this.targetElements, targetElements);
        this.expressionType = expressionType;
    }

    public PsiElementReference(PsiElement element, TextRange rangeInElement, Collection<T> targetElements) {
        // References built this way have a null expression type.
        this(element, rangeInElement, targetElements, null);
    }

    public ApexExpressionType getExpressionType() {
        return expressionType;
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(final boolean incompleteCode) {
        List<ResolveResult> resolveResults = new ArrayList<ResolveResult>(targetElements.size());
        for (T targetElement : targetElements) {
            resolveResults.add(new PsiElementResolveResult(targetElement));
        }
        return resolveResults.toArray(new ResolveResult[resolveResults.size()]);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // Returns a target only when exactly one is stored; with none or with several it yields
        // null, and callers that need every candidate must use multiResolve.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        // This reference offers no completion variants.
        return EMPTY_ARRAY;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this).append(targetElements).toString();
    }
}
