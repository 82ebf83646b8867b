/*
 * Sorts declarations by simple name ignoring case, and only when two simple names match ignoring
 * case does it compare their full names instead, still ignoring case.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

/**
 * Orders declarations case-insensitively by name, falling back to the full name when the names are equal.
 */
public class ApexDeclarationComparator implements Comparator<ApexDeclaration> {

    /**
     * Shared single instance; the constructor is private, so callers use this instead of creating
     * their own.
     */
    public static final ApexDeclarationComparator INSTANCE = new ApexDeclarationComparator();

    private ApexDeclarationComparator() {
    }

    @Override
    public int compare(ApexDeclaration derivedDeclaration1, ApexDeclaration derivedDeclaration2) {
        String derivedDeclarationName1 = derivedDeclaration1.getName();
        String derivedDeclarationName2 = derivedDeclaration2.getName();

        // For example, names "Account" and "ACCOUNT" count as equal here, so both locals are
        // replaced with the full names before the final comparison.
        if (StringUtil.equalsIgnoreCase(derivedDeclarationName1, derivedDeclarationName2)) {
            derivedDeclarationName1 = derivedDeclaration1.getFullName();
            derivedDeclarationName2 = derivedDeclaration2.getFullName();
        }

        return StringUtil.compare(derivedDeclarationName1, derivedDeclarationName2, true);
    }
}
