/*
 * Ranks declarations by namespace in three tiers: an empty namespace first, then namespaces that
 * ApexSystemNamespace reports as implicit system namespaces, then all others, and within the
 * system and non-system tiers breaks ties by comparing namespaces ignoring case.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

/**
 * Orders declarations by namespace: no namespace first, then implicit system namespaces, then the rest
 * case-insensitively.
 */
public class ApexDeclarationNamespaceComparator implements Comparator<ApexDeclaration> {

    public static final ApexDeclarationNamespaceComparator INSTANCE = new ApexDeclarationNamespaceComparator();

    private ApexDeclarationNamespaceComparator() {
    }

    @Override
    public int compare(ApexDeclaration candidate1, ApexDeclaration candidate2) {
        String namespace1 = candidate1.getNamespace();
        String namespace2 = candidate2.getNamespace();

        // StringUtil.isEmpty treats null and empty strings alike, so a missing namespace sorts
        // before any present one.
        if (StringUtil.isEmpty(namespace1) && !StringUtil.isEmpty(namespace2)) {
            return -1;
        }
        else if (!StringUtil.isEmpty(namespace1) && StringUtil.isEmpty(namespace2)) {
            return 1;
        }
        else if (StringUtil.isEmpty(namespace1) && StringUtil.isEmpty(namespace2)) {
            return 0;
        }
        else if (ApexSystemNamespace.isImplicitSystemNamespace(namespace1) && !ApexSystemNamespace.isImplicitSystemNamespace(namespace2)) {
            return -1;
        }
        else if (!ApexSystemNamespace.isImplicitSystemNamespace(namespace1) && ApexSystemNamespace.isImplicitSystemNamespace(namespace2)) {
            return 1;
        }
        else {
            // Reached when both namespaces are implicit system namespaces or neither is; two
            // non-system namespaces then compare alphabetically ignoring case.
            return StringUtil.compare(namespace1, namespace2, true);
        }
    }
}
