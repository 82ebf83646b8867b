/*
 * Orders development packages by name, ignoring case, for the fetch task's sort before the list
 * reaches the table.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

class DevelopmentPackageNameComparator implements Comparator<DevelopmentPackageExt> {
    final DevelopmentPackageFetchTask task;

    DevelopmentPackageNameComparator(DevelopmentPackageFetchTask task) {
        this.task = task;
    }

    public int compare(DevelopmentPackageExt devPkg, DevelopmentPackageExt devPkg2) {
        // With ignoreCase true, "Alpha" sorts before "beta".
        return StringUtil.compare(devPkg.getName(), devPkg2.getName(), true);
    }
}
