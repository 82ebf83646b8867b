/*
 * A reference from a text range in an element to a fixed set of XML attribute values holding
 * component ids. The candidates are gathered once by the caller and passed to the constructor.
 * multiResolve turns them into results, and resolve picks one only when the target is unambiguous.
 */
package com.raldevo.intellij.embeddedMarkup.psi.reference;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupComponentIdReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {

    /**
     * Insertion order is kept and duplicates are dropped, so results follow the order of the
     * collection that was passed in.
     */
    private final Set<XmlAttributeValue> componentIdAttributeValues = new LinkedHashSet<>();

    public EmbeddedMarkupComponentIdReference(PsiElement element, TextRange rangeInsideElement, Collection<XmlAttributeValue> componentIdAttributeValues) {
        super(element, rangeInsideElement);
        // Null entries in the given collection are skipped.
        ContainerUtil.addAllNotNull(this.componentIdAttributeValues, componentIdAttributeValues);
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        // Each stored value becomes one result; an empty set yields an empty array.
        List<ResolveResult> results = new ArrayList<>(componentIdAttributeValues.size());
        for (XmlAttributeValue componentIdAttributeValue : componentIdAttributeValues) {
            results.add(new PsiElementResolveResult(componentIdAttributeValue));
        }
        ResolveResult[] filteredResults = results.toArray(new ResolveResult[0]);
        return filteredResults;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // Only a single candidate resolves; zero or two matching attribute values give null.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        // No completion variants are offered from this reference.
        return PsiReference.EMPTY_ARRAY;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append(componentIdAttributeValues)
                .toString();
    }

}
