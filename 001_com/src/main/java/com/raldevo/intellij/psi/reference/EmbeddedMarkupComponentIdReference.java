/*
 * Resolves an embedded identifier expression to the XML attribute values holding the matching
 * component ids. The attribute values are gathered once at construction into an insertion-ordered
 * set, and multiResolve returns one result per value. resolve succeeds only when exactly one value
 * is held. Completion is not supported: getVariants returns the shared empty array.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.xml.XmlAttributeValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An EmbeddedMarkupComponentIdReference is used to resolve embedded identifier expressions to the attribute values
 * of their corresponding markup component ids.
 */
public class EmbeddedMarkupComponentIdReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
    /**
     * A LinkedHashSet, so an attribute value passed twice gives one result and results follow the
     * order they were supplied in.
     */
    private final Set<XmlAttributeValue> componentIdAttributeValues = new LinkedHashSet<XmlAttributeValue>();

    public EmbeddedMarkupComponentIdReference(PsiElement element, TextRange textRange, Collection<XmlAttributeValue> componentIdAttributeValues) {
        super(element, textRange);

        // The values are copied into this object's own set, so later changes to the caller's
        // collection do not alter the reference.
        ContainerUtil.addAllNotNull(this.componentIdAttributeValues, componentIdAttributeValues);
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        List<ResolveResult> resultList = new ArrayList<ResolveResult>(componentIdAttributeValues.size());

        for (XmlAttributeValue componentIdAttributeValue : componentIdAttributeValues) {
            // The target is the attribute value itself, so navigation lands on the id text rather
            // than on the whole tag.
            resultList.add(new PsiElementResolveResult(componentIdAttributeValue));
        }

        ResolveResult[] result = resultList.toArray(new ResolveResult[resultList.size()]);

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/EmbeddedMarkupComponentIdReference", "multiResolve"));
        }

        return result;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // If two components share the id, two results exist and this returns null.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        // EMPTY_ARRAY is inherited from PsiReference, so this reference contributes no completion
        // entries.
        Object[] result = EMPTY_ARRAY;

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/EmbeddedMarkupComponentIdReference", "getVariants"));
        }

        return result;
    }

    @Override
    public String toString() {
        // Prints the collected attribute values for debugging.
        return new ToStringBuilder(this).append(componentIdAttributeValues).toString();
    }
}
