/*
 * Orders declarations by name, ignoring case, and uses full names to break ties between names that
 * differ only in case.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public class ApexDeclarationComparator implements Comparator<ApexDeclaration> {

    public static final ApexDeclarationComparator INSTANCE = new ApexDeclarationComparator();

    private ApexDeclarationComparator() {

    }

    @Override
    public int compare(final ApexDeclaration declaration, final ApexDeclaration otherDeclaration) {
        String name = declaration.getName();
        String otherName = otherDeclaration.getName();

        // Example: with short names Foo and FOO, the full names are compared instead, and the
        // result is 0 only if those also match ignoring case.
        if (StringUtil.equalsIgnoreCase(name, otherName)) {
            name = declaration.getFullName();
            otherName = otherDeclaration.getFullName();
        }

        int retval = StringUtil.compare(name, otherName, true);
        return retval;
    }

}
