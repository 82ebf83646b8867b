/*
 * Orders modules by name, case-sensitively, and treats a null module as an empty name so it sorts
 * first. For example, the result order is null, then "App", then "app".
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Comparator;

final class ModuleNameComparator implements Comparator<Module> {
        @Override
    public final int compare(Module o1, Module o2) {
            final String name1 = o1 != null ? o1.getName() : "";
            final String name2 = o2 != null ? o2.getName() : "";

            return StringUtil.compare(name1, name2, false);
        }
}
