/*
 * Fixed set of three preset categories, each with a display label that the renderer shows in gray
 * after a preset's name.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import org.jetbrains.annotations.NotNull;

public enum LogLevelPresetCategory {
    STANDARD("Standard"), DEBUG("Debug"), PROFILE("Profile");

    private final String label;

    LogLevelPresetCategory(@NotNull final String label) {
        this.label = label;
    }

    @NotNull
    public String getLabel() {
        return label;
    }
}
