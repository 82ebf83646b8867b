/*
 * Orders development packages by name, ignoring case, for the package combo box and the fetched
 * package lists.
 */
package com.raldevo.intellij.plugin.settings.project;

import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

public class DevelopmentPackageExtComparator implements Comparator<DevelopmentPackageExt> {
    public static final DevelopmentPackageExtComparator INSTANCE = new DevelopmentPackageExtComparator();

    private DevelopmentPackageExtComparator() {}

    @Override
    public int compare(final DevelopmentPackageExt a, final DevelopmentPackageExt b) {
        // StringUtil.compare places null before any string, so a null package or a null name sorts
        // first.
        return StringUtil.compare((null == a ? null : a.getName()), (null == b ? null : b.getName()), true);
    }
}
