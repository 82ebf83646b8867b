/*
 * Accepts a declaration when its runtime class is, or is a subtype of, any class given to the
 * constructor, checking them in order and stopping at the first match.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.util.Filter;

import org.jetbrains.annotations.NotNull;

/**
 * Filters ApexDeclaration candidates that match one of the types declared in the constructor.
 */
public class ApexDeclarationTypeFilter implements Filter<ApexDeclaration> {

    /**
     * Stored as passed, so an empty varargs list makes accept reject every candidate.
     */
    private final Class<? extends ApexDeclaration>[] declarationTypes;

    public ApexDeclarationTypeFilter(@NotNull Class<? extends ApexDeclaration>... declarationTypes) {
        this.declarationTypes = declarationTypes;
    }

    @Override
    public boolean accept(ApexDeclaration candidate) {
        for (Class<? extends ApexDeclaration> declarationType : declarationTypes) {
            // Checking against the candidate's runtime class means subclasses and implementations
            // of a listed type also match.
            if (declarationType.isAssignableFrom(candidate.getClass())) {
                return true;
            }
        }
        return false;
    }
}
