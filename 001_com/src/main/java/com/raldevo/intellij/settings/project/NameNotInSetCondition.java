/*
 * Accepts a proposed name only when the set of existing names does not contain it, so duplicates
 * are rejected. For example, with {"Dev"} in the set, "Dev" gives false.
 */
package com.raldevo.intellij.settings.project;

import com.intellij.openapi.util.Condition;

import java.util.Set;

class NameNotInSetCondition implements Condition<String> {

    private final RaldeVoProjectConfigurable configurable;
    private final Set existingNames;

    NameNotInSetCondition(RaldeVoProjectConfigurable configurable, Set set) {
        this.configurable = configurable;
        this.existingNames = set;
    }

    public boolean value(String proposedName) {
        return !existingNames.contains(proposedName);
    }
}
