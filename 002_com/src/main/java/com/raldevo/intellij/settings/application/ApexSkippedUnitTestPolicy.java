package com.raldevo.intellij.settings.application;

import org.jetbrains.annotations.NotNull;

/**
 * How unit tests with no reported status are treated; declaration order is the order offered in
 * the combo box.
 */
public enum ApexSkippedUnitTestPolicy {
    IGNORE("Ignore", "Unit tests for which no status is reported will be treated as ignored."),
    FAIL("Fail", "Unit tests for which no status is reported will be treated as failed.");

    private final String displayName;
    private final String toolTipText;

    ApexSkippedUnitTestPolicy(@NotNull String displayName, @NotNull String toolTipText) {
        this.displayName = displayName;
        this.toolTipText = toolTipText;
    }

    @NotNull
    public String getDisplayName() {
        return displayName;
    }

    @NotNull
    public String getToolTipText() {
        return toolTipText;
    }
}
