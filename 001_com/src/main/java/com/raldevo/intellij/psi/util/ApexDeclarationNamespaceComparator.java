package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.symtab.ApexSystemNamespace;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

/**
 * Orders declarations by namespace: an empty or null namespace sorts first, then the implicit
 * System namespace, then the rest by name ignoring case.
 */
public class ApexDeclarationNamespaceComparator implements Comparator<ApexDeclaration> {
    public static final ApexDeclarationNamespaceComparator INSTANCE = new ApexDeclarationNamespaceComparator();

    private ApexDeclarationNamespaceComparator() {
    }

    @Override
    public int compare(ApexDeclaration lhs, ApexDeclaration rhs) {
        final String lhsNamespace = lhs.getNamespace();
        final String rhsNamespace = rhs.getNamespace();

        if (StringUtil.isEmpty(lhsNamespace) && StringUtil.isNotEmpty(rhsNamespace)) {
            // lhsNamespace is < because it is empty, but rhs is not...
            return -1;
        } else if (StringUtil.isNotEmpty(lhsNamespace) && StringUtil.isEmpty(rhsNamespace)) {
            // lhsNamespace is > because it is not empty, but rhs is...
            return 1;
        } else if (StringUtil.isEmpty(lhsNamespace) && StringUtil.isEmpty(rhsNamespace)) {
            // both are empty, so they are equal
            return 0;
        } else if (ApexSystemNamespace.isImplicitSystemNamespace(lhsNamespace)
                && !ApexSystemNamespace.isImplicitSystemNamespace(rhsNamespace)) {
            // lhsNamespace is < because it is the implicit System namespace and rhsNamespace is not
            return -1;
        } else if (!ApexSystemNamespace.isImplicitSystemNamespace(lhsNamespace)
                && ApexSystemNamespace.isImplicitSystemNamespace(rhsNamespace)) {
            // lhsNamespace is > because it is not the implicit System namespace and rhsNamespace is
            return 1;
        } else {
            // Both namespaces are non-empty and either both or neither are the implicit System
            // namespace, so name order decides, ignoring case.
            return StringUtil.compare(lhsNamespace, rhsNamespace, true);
        }
    }

}
