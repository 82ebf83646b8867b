package com.raldevo.intellij.plugin.settings.application;

import org.jetbrains.annotations.NotNull;

/**
 * Whether users of an organization each have their own login or share logins; each constant
 * carries its label and description.
 */
public enum RaldeVoConnectionConfig$LoginSharingModel {
    DEDICATED("Dedicated Logins", "Each organization user has a distinct login."),
    SHARED("Shared Logins", "Organization users share logins.");
    
    private final String description;
    private final String displayName;

    private RaldeVoConnectionConfig$LoginSharingModel(@NotNull String displayName, @NotNull String description) {
        this.displayName = displayName;
        this.description = description;
    }

    @NotNull
    public String getDisplayName() {
        return this.displayName;
    }

    @NotNull
    public String getDescription() {
        return this.description;
    }
}
