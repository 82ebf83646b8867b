/*
 * Generic reference that resolves its host element to a fixed set of arbitrary PSI elements,
 * optionally paired with an Apex expression type. The targets are copied once at construction into
 * an insertion-ordered set, and multiResolve wraps each target as a result. resolve succeeds only
 * when exactly one target is held. getVariants offers no completion, and the expression type plays
 * no part in resolving.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A PsiElementReference resolves to a set of arbitrary target PSI elements
 */
public class PsiElementReference<T extends PsiElement> extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
    /**
     * A LinkedHashSet, so a target passed twice yields one result, and results keep the order the
     * targets were supplied in.
     */
    private final Set<T> targetElements = new LinkedHashSet<T>();
    /**
     * Carried only for callers of getExpressionType; null when the shorter constructor is used.
     */
    private final ApexExpressionType expressionType;

    public PsiElementReference(PsiElement element, TextRange textRange, Collection<T> targetElements,
                               ApexExpressionType expressionType) {
        super(element, textRange);

        ContainerUtil.addAllNotNull(this.targetElements, targetElements);
        this.expressionType = expressionType;
    }

    public PsiElementReference(PsiElement element, TextRange textRange, Collection<T> targetElements) {
        // Builds a reference with no expression type, so getExpressionType returns null.
        this(element, textRange, targetElements, null);
    }

    public ApexExpressionType getExpressionType() {
        return expressionType;
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        List<ResolveResult> resultList = new ArrayList<ResolveResult>(targetElements.size());

        for (PsiElement targetElement : targetElements) {
            // Targets are used as given, with no mapping to name identifiers, unlike
            // ApexDeclarationReference.
            resultList.add(new PsiElementResolveResult(targetElement));
        }

        ResolveResult[] result = resultList.toArray(new ResolveResult[resultList.size()]);

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/PsiElementReference", "multiResolve"));
        }

        return result;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // Zero targets, or more than one, make this return null.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        // EMPTY_ARRAY is inherited from PsiReference, so no completion entries come from this
        // reference.
        Object[] result = EMPTY_ARRAY;

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/PsiElementReference", "getVariants"));
        }

        return result;
    }

    @Override
    public String toString() {
        // Prints only the targets; the expression type is left out.
        return new ToStringBuilder(this).append(targetElements).toString();
    }
}
