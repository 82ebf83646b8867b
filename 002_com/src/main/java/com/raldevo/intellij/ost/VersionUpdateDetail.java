/*
 * Holds one version's change note and requirement level. summary shows the change and level, while
 * details and toString also prefix the version, for example "3: Added X (Required)".
 */
package com.raldevo.intellij.ost;

import org.jetbrains.annotations.NotNull;

public class VersionUpdateDetail {
    public final int                          version;
    public final String                       change;
    public final VersionUpdateRequirementLevel requirementLevel;

    VersionUpdateDetail(int version, @NotNull String change, @NotNull VersionUpdateRequirementLevel requirementLevel) {
        this.version = version;
        this.change = change;
        this.requirementLevel = requirementLevel;
    }

    @NotNull
    public String summary(){
        return change+" ("+requirementLevel+")";
    }

    @NotNull
    public String details(){
        return version+": "+change+" ("+requirementLevel+")";
    }

    @Override
    public String toString() {
        return details();
    }
}
