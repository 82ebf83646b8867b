/*
 * Resolves an embedded file reference to one or more PSI files. The files are gathered once at
 * construction into an insertion-ordered set, and multiResolve wraps each in a resolve result.
 * resolve returns a file only when exactly one is held. No completion entries are offered.
 */
package com.raldevo.intellij.psi.reference;

import com.raldevo.util.ContainerUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiFile;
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
 * An EmbeddedMarkupFileReference is used to resolve embedded file references to their corresponding files
 */
public class EmbeddedMarkupFileReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {
    /**
     * A LinkedHashSet, so the same file passed twice gives one result, and results keep the order
     * the files were first supplied in.
     */
    private final Set<PsiFile> files = new LinkedHashSet<PsiFile>();

    public EmbeddedMarkupFileReference(PsiElement element, TextRange textRange, Collection<? extends PsiFile> psiFiles) {
        super(element, textRange);

        // The files are copied into this object's own set, so later changes to the caller's
        // collection do not alter the reference.
        ContainerUtil.addAllNotNull(files, psiFiles);
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        List<ResolveResult> resultList = new ArrayList<ResolveResult>(files.size());

        for (PsiFile file : files) {
            resultList.add(new PsiElementResolveResult(file));
        }

        ResolveResult[] result = resultList.toArray(new ResolveResult[resultList.size()]);

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/EmbeddedMarkupFileReference", "multiResolve"));
        }

        return result;
    }

    @Nullable
    @Override
    public PsiElement resolve() {
        ResolveResult[] resolveResults = multiResolve(false);
        // With several matching files this returns null; callers wanting all of them use
        // multiResolve.
        return resolveResults.length == 1 ? resolveResults[0].getElement() : null;
    }

    @NotNull
    @Override
    public Object[] getVariants() {
        // EMPTY_ARRAY is inherited from PsiReference, so this reference never contributes
        // completion entries.
        Object[] result = EMPTY_ARRAY;

        //noinspection ConstantConditions
        if (result == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/raldevo/intellij/psi/reference/EmbeddedMarkupFileReference", "getVariants"));
        }

        return result;
    }

    @Override
    public String toString() {
        // Prints the held files for debugging.
        return new ToStringBuilder(this).append(files).toString();
    }
}
