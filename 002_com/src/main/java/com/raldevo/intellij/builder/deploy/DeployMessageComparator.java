/*
 * Orders deploy messages by component type, then full name (both case-insensitive), then line
 * number, then column number. A type or name comparison counts only when both sides are non-empty;
 * otherwise the next key decides. A message lacking a line or column sorts after one that has it.
 * The private constructor leaves INSTANCE as the single shared, stateless comparator.
 */
package com.raldevo.intellij.builder.deploy;

import com.intellij.openapi.util.text.StringUtil;
import com.sforce.soap.tooling.DeployMessage;

import java.util.Comparator;

public final class DeployMessageComparator implements Comparator<DeployMessage> {
    public static final Comparator<DeployMessage> INSTANCE  = new DeployMessageComparator();

    private DeployMessageComparator() {
    }

    @Override
    public int compare(final DeployMessage o1, final DeployMessage o2) {
        final String      type1Str            = o1 != null ? o1.getComponentType() : null;
        final String      type2Str            = o2 != null ? o2.getComponentType() : null;

        // E.g. "ApexClass" against an empty type skips this key, and the full names decide.
        if (StringUtil.isNotEmpty(type1Str) && StringUtil.isNotEmpty(type2Str)) {
            final int compare = StringUtil.compare(type1Str, type2Str, true);

            if (compare != 0) {
                return compare;
            }
        }

        final String      fullName1Str        = o1 != null ? o1.getFullName() : null;
        final String      fullName2Str        = o2 != null ? o2.getFullName() : null;

        if (StringUtil.isNotEmpty(fullName1Str) && StringUtil.isNotEmpty(fullName2Str)) {
            final int compare = StringUtil.compare(fullName1Str, fullName2Str, true);

            if (compare != 0) {
                return compare;
            }
        }

        final Integer       line1       = o1 != null ? o1.getLineNumber() : null;
        final Integer       line2       = o2 != null ? o2.getLineNumber() : null;

        // Missing lines sort last: a null line1 against line2 = 5 returns 1.
        if (line1 == null && line2 != null)             return  1;
        if (line1 != null && line2 == null)             return -1;
        if (line1 != null && line2 != null && line1 != line2)
        {
            return line1 - line2;
        }

        final Integer       column1     = o1 != null ? o1.getColumnNumber() : null;
        final Integer       column2     = o2 != null ? o2.getColumnNumber() : null;

        if (column1 == null && column2 != null)         return  1;
        if (column1 != null && column2 == null)         return -1;

        if (column1 != column2)                          return column1 - column2;

        return 0;
    }
}
