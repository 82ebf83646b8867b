/*
 * Accepts an Apex declaration when its runtime class is one of the configured classes or a subtype
 * of one.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.util.Filter;

public class TypeDeclarationFilter implements Filter<ApexDeclaration> {
    private final Class<? extends ApexDeclaration>[] declarationTypes;

    public TypeDeclarationFilter(Class<? extends ApexDeclaration>... declarationTypes) {
        this.declarationTypes = declarationTypes;
    }

    @Override
    public boolean accept(ApexDeclaration declaration) {
        for (Class<? extends ApexDeclaration> declarationType : declarationTypes) {
            // The check uses isAssignableFrom, so subclasses also match. When no classes were
            // given, every declaration is rejected.
            if (declarationType.isAssignableFrom(declaration.getClass())) {
                return true;
            }
        }

        return false;
    }
}
