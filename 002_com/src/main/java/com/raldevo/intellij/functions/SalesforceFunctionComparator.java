/*
 * Orders functions by language first, in the enum's declaration order (Java, JavaScript,
 * TypeScript, Python), then by directory name. It is stateless and shared through a single
 * instance.
 */
package com.raldevo.intellij.functions;

import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public final class SalesforceFunctionComparator implements Comparator<SalesforceFunction> {

    public static final SalesforceFunctionComparator INSTANCE = new SalesforceFunctionComparator();

    private SalesforceFunctionComparator() {
    }

    @Override
    public int compare(final SalesforceFunction o1, final SalesforceFunction o2) {
        final SalesforceFunctionLanguage o1Language = o1.getLanguage();
        final SalesforceFunctionLanguage o2Language = o2.getLanguage();
        if (o1Language != o2Language) {
            return o1Language.compareTo(o2Language);
        }
        // The false argument makes the name comparison case-sensitive. Two functions with the same
        // language and name compare as 0.
        return StringUtil.compare(o1.getName(), o2.getName(), false);
    }
}
