/*
 * Defines the three sort orders offered for the connection list, each pairing a short label for
 * display with a longer description of how entries are ordered.
 */
package com.raldevo.intellij.plugin.settings.application;

import org.jetbrains.annotations.NotNull;

/**
 * Enumeration system for the various sort orders of the MRU
 */
public enum ConnectionMruEntrySortOrder {
    LAST_USED("Last used", "Sort by recency of last use"),
    MOST_USED("Most used", "Sort by frequency of use"),
    ALPHABETIC("Alphabetic", "Sort by case-insensitive connection name");

    private final String label;
    private final String description;

    /**
     * Every constant passes two literal strings here, so neither getter ever returns null.
     */
    ConnectionMruEntrySortOrder(@NotNull String label, @NotNull String description) {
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
