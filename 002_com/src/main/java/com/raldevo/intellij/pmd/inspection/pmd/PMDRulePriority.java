package com.raldevo.intellij.pmd.inspection.pmd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The PMD rule priorities, 1 (highest) to 5 (lowest), with PMD's display names.
 */
public enum PMDRulePriority {
    HIGH(1, "High"),
    MEDIUM_HIGH(2, "Medium High"),
    MEDIUM(3, "Medium"),
    MEDIUM_LOW(4, "Medium Low"),
    LOW(5, "Low");

    private final int priority;
    private final String name;

    PMDRulePriority(int priority, @NotNull String name) {
        this.priority = priority;
        this.name = name;
    }

    public int getPriority() {
        return priority;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /**
     * The priority with the given constant name, display name or number, ignoring case; the
     * default when none matches.
     */
    public static PMDRulePriority valueOf(@Nullable String name, PMDRulePriority defaultValue) {
        for (PMDRulePriority rulePriority : values()) {
            if (rulePriority.name().equalsIgnoreCase(name) || rulePriority.name.equalsIgnoreCase(name)
                    || String.valueOf(rulePriority.priority).equals(name)) {
                return rulePriority;
            }
        }
        return defaultValue;
    }
}
