/*
 * Requirement levels whose toString shows the capitalized lower-case name, such as "Recommended".
 */
package com.raldevo.intellij.ost;

import com.intellij.openapi.util.text.StringUtil;

public enum VersionUpdateRequirementLevel {
    OPTIONAL,
    RECOMMENDED,
    REQUIRED;

    @Override
    public String toString(){
        return StringUtil.capitalize(name().toLowerCase());
    }
}
