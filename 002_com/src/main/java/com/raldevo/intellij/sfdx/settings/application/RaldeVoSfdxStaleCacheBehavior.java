/*
 * Lists the four ways to react to cached information that may be stale, each with a short display
 * label and a longer description. The cell renderer shows the label and puts the description in
 * the tooltip. The combo box model offers the constants in declaration order unless a caller
 * passes its own subset.
 */
package com.raldevo.intellij.sfdx.settings.application;

import org.jetbrains.annotations.NotNull;

public enum RaldeVoSfdxStaleCacheBehavior {
    REFRESH(
        "Refresh",
        "Uses the Salesforce CLI to refresh the cached information."
    ),
    FORCE_REFRESH(
            "Force Refresh",
            "Uses the Salesforce CLI to refresh the cached information checking connection status."
    ),
    NOTIFY(
        "Notify",
        "Notifies the user of potentially stale cached information."
    ),
    DO_NOTHING(
        "Do Nothing",
        "No action is taken. The user must explicitly refresh cached information."
    );

    @NotNull
    private final String label;
    @NotNull
    private final String description;

    RaldeVoSfdxStaleCacheBehavior(@NotNull String label, @NotNull String description) {
        this.label = label;
        this.description = description;
    }

    @NotNull
    public String getLabel() {
        return label;
    }

    @NotNull
    public String getDescription() {
        return description;
    }
}
