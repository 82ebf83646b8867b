/*
 * Compares two declarations only through membership in each other's getBaseDeclarations() lists,
 * placing a base before a declaration that lists it.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;

import java.util.Comparator;
import java.util.List;

/**
 * Orders a declaration before the declarations that derive from it.
 */
public class ApexDeclarationRelationshipComparator implements Comparator<ApexDeclaration> {

    public static final ApexDeclarationRelationshipComparator INSTANCE = new ApexDeclarationRelationshipComparator();

    private ApexDeclarationRelationshipComparator() {
    }

    @Override
    public int compare(ApexDeclaration declaration1, ApexDeclaration declaration2) {

        List<? extends ApexDeclaration> baseDeclarations1 = declaration1.getBaseDeclarations();
        List<? extends ApexDeclaration> baseDeclarations2 = declaration2.getBaseDeclarations();

        // If declaration2 is a base of declaration1, declaration1 sorts after it.
        if (baseDeclarations1.contains(declaration2)) {
            return 1;
        }

        if (baseDeclarations2.contains(declaration1)) {
            return -1;
        }

        // Unrelated declarations compare as equal, so their relative order is left to the sort.
        return 0;
    }
}
