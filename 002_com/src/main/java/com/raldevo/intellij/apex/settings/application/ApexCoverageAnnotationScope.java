/*
 * Choices for where code coverage annotations are attached in the Project view, each with a label
 * and tooltip for the settings combo box.
 */
package com.raldevo.intellij.apex.settings.application;

import org.jetbrains.annotations.NotNull;

public enum ApexCoverageAnnotationScope {
    SOURCE_ROOTS("Source roots", "Code coverage annotations are added to source roots and all contained directories with production Apex source files."),
    CONTENT_ROOTS("Content roots", "Code coverage annotations are added to content roots and all contained directories with production Apex source files.")
    ;

    /**
     * Shown capitalized here; the cell renderer lower-cases its first letter so it reads inside
     * the surrounding settings sentence.
     */
    private final String displayName;
    private final String toolTipText;

    ApexCoverageAnnotationScope(@NotNull String displayName, @NotNull String toolTipText) {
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
