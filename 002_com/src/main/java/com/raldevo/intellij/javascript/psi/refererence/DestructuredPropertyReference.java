/*
 * Wraps a JSRecordType property signature in a reference over a text range of a PSI element, so
 * callers can read the property back through getProperty. The reference has no resolve target:
 * resolve gives null and multiResolve gives an empty array.
 */
package com.raldevo.intellij.javascript.psi.refererence;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DestructuredPropertyReference extends PsiReferenceBase<PsiElement> implements PsiPolyVariantReference {

    private final JSRecordType.PropertySignature property;

    public DestructuredPropertyReference(@NotNull final PsiElement element, @NotNull final TextRange textRange, @NotNull final JSRecordType.PropertySignature property) {
        super(element, textRange);

        this.property = property;
    }

    @NotNull
    public JSRecordType.PropertySignature getProperty() {
        return property;
    }

    /**
     * This always returns null, so the reference points at no element and the property is reached
     * only through getProperty.
     */
    @Nullable
    @Override
    public PsiElement resolve() {
        return null;
    }

    @NotNull
    @Override
    public ResolveResult[] multiResolve(final boolean incompleteCode) {
        return new ResolveResult[0];
    }
}
