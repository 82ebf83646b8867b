package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;

import java.util.Comparator;
import java.util.List;

public class ApexDeclarationRelationshipComparator implements Comparator<ApexDeclaration> {

    public static final ApexDeclarationRelationshipComparator INSTANCE = new ApexDeclarationRelationshipComparator();

    private ApexDeclarationRelationshipComparator() {

    }

    /**
     * Only pairs where one appears in the other's getBaseDeclarations list are ordered; all others
     * compare as 0, so a stable sort keeps their input order.
     */
    @Override
    public int compare(final ApexDeclaration declaration1, final ApexDeclaration declaration2) {
        // Orders by inheritance
        final List<ApexDeclaration> list1 = declaration1.getBaseDeclarations();
        // If each lists the other as a base, the first check wins and 1 is returned.
        final List<ApexDeclaration> list2 = declaration2.getBaseDeclarations();

        // declaration2 is a base of declaration1, so declaration1 sorts after it
        if (list1.contains(declaration2)) {
            return 1;
        }

        // declaration1 is a base of declaration2, so declaration1 sorts before it
        if (list2.contains(declaration1)) {
            return -1;
        }

        // no relationship
        return 0;
    }
}
