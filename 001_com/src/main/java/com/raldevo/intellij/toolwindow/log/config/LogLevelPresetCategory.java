/*
 * Two preset groupings for log levels, Debug and Profile, each carrying the label text shown to
 * users.
 */
package com.raldevo.intellij.toolwindow.log.config;

import org.jetbrains.annotations.NotNull;

public enum LogLevelPresetCategory {

    DEBUG("Debug"), PROFILE("Profile");

    private final String label;

    LogLevelPresetCategory(@NotNull String label) {
        this.label = label;
    }

    @NotNull
    public final String getLabel() {
        return label;
    }

}
