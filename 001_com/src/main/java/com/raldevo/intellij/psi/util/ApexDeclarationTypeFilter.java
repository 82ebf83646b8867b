/*
 * Accepts a declaration when its runtime class equals one of the given types or is a subtype of
 * one, so one filter can match several declaration kinds.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.util.Filter;

import org.jetbrains.annotations.NotNull;

public class ApexDeclarationTypeFilter implements Filter<ApexDeclaration> {
    private final Class<? extends ApexDeclaration>[] declarationTypes;

    public ApexDeclarationTypeFilter(@NotNull Class<? extends ApexDeclaration>... declarationTypes) {
        this.declarationTypes = declarationTypes;
    }

    @Override
    public boolean accept(ApexDeclaration declaration) {
        // With no types given the loop never runs and every declaration is rejected.
        for (Class<? extends ApexDeclaration> declarationType : declarationTypes) {
            if (declarationType.isAssignableFrom(declaration.getClass())) {
                return true;
            }
        }
        return false;
    }
}
