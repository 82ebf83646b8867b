package com.raldevo.intellij.plugin.settings.application;

import org.jetbrains.annotations.NotNull;

/**
 * Default answer to a write confirmation; SAME_AS_LAST reuses the user's previous response.
 */
public enum RaldeVoConnectionConfig$ConfirmWritesDefaultResponse {
    YES("Yes"),
    NO("No"),
    SAME_AS_LAST("Same as last response");
    
    private final String displayName;

    private RaldeVoConnectionConfig$ConfirmWritesDefaultResponse(@NotNull String displayName) {
        this.displayName = displayName;
    }

    @NotNull
    public String getDisplayName() {
        return this.displayName;
    }
}
