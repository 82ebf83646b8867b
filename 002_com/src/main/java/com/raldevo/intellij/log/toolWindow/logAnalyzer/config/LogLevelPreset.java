/*
 * Defines fixed presets of Apex debug log levels, each with a category, a label, a description and
 * a level for every log category it fills. The constructor spreads five given levels over ten log
 * categories, so each preset maps four named categories to their own levels and six more to one
 * shared level. getLogLevels hands out copies of that map, meetsRequirements compares a configured
 * map against it by rank in a verbosity list, and the static helpers filter the preset list by
 * category or drop NONE.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Named sets of log levels, one level per log category. Debug presets are ordered from most detail
 * to smallest log.
 */
public enum LogLevelPreset {
    /**
     * NONE sets every category to NONE; a configured map still passes it only if it has an entry
     * for each of the ten categories, because a missing entry ranks -1, below NONE's 0.
     */
    NONE(LogLevelPresetCategory.STANDARD, "None", "Logs nothing.",
            ApexLogLevel.NONE, ApexLogLevel.NONE, ApexLogLevel.NONE, ApexLogLevel.NONE, ApexLogLevel.NONE),
    DEFAULT(LogLevelPresetCategory.STANDARD, "Default", "Logs Apex debug statements and general information.",
            ApexLogLevel.DEBUG, ApexLogLevel.INFO, ApexLogLevel.INFO, ApexLogLevel.DEBUG, ApexLogLevel.INFO),
    FULL_DEBUGGING(LogLevelPresetCategory.DEBUG, "Full Debugging",
            "Steps through code and displays variable assignments. Highest likelihood of exceeding maximum debug log size.",
            ApexLogLevel.FINEST, ApexLogLevel.ERROR, ApexLogLevel.INFO, ApexLogLevel.FINEST, ApexLogLevel.ERROR),
    STEPPING_AND_CHECKPOINTS(LogLevelPresetCategory.DEBUG, "Stepping with Checkpoints",
            "Steps through code but only displays variable values from checkpoint information. Lower likelihood of exceeding maximum debug log size.",
            ApexLogLevel.FINER, ApexLogLevel.ERROR, ApexLogLevel.ERROR, ApexLogLevel.ERROR, ApexLogLevel.ERROR),
    CHECKPOINTS_ONLY(LogLevelPresetCategory.DEBUG, "Checkpoints Only",
            "Stops code execution and displays variable values only at registered checkpoints. Lowest likelihood of exceeding maximum debug log size.",
            ApexLogLevel.DEBUG, ApexLogLevel.ERROR, ApexLogLevel.ERROR, ApexLogLevel.ERROR, ApexLogLevel.ERROR),
    /**
     * A configuration with apex code at FINEST meets PROFILING's FINE there, as FINEST ranks 7 and
     * FINE 5 in the verbosity list, while profiling at FINER (6) fails against the required FINEST
     * (7).
     */
    PROFILING(LogLevelPresetCategory.PROFILE, "Profiling",
            "Records cumulative resource usage and timings for Apex and database operations.",
            ApexLogLevel.FINE, ApexLogLevel.FINEST, ApexLogLevel.FINEST, ApexLogLevel.INFO, ApexLogLevel.INFO);

    /**
     * Levels from least to most detail.
     */
    private static final List<ApexLogLevel> VERBOSITY = Arrays.asList(ApexLogLevel.NONE, ApexLogLevel.ERROR,
            ApexLogLevel.WARN, ApexLogLevel.INFO, ApexLogLevel.DEBUG, ApexLogLevel.FINE, ApexLogLevel.FINER, ApexLogLevel.FINEST);

    @NotNull private final LogLevelPresetCategory category;
    @NotNull private final String label;
    @NotNull private final String description;
    /**
     * Filled once in the constructor and only handed out as copies; the EnumMap iterates in
     * LogCategory declaration order, which is the order meetsRequirements checks.
     */
    @NotNull private final Map<LogCategory, ApexLogLevel> logLevels = new EnumMap<>(LogCategory.class);

    /**
     * apexCode, profiling, database and system set those categories; the other six categories get other.
     */
    LogLevelPreset(@NotNull LogLevelPresetCategory category, @NotNull String label, @NotNull String description,
                   @NotNull ApexLogLevel apexCode, @NotNull ApexLogLevel profiling, @NotNull ApexLogLevel database,
                   @NotNull ApexLogLevel system, @NotNull ApexLogLevel other) {
        this.category = category;
        this.label = label;
        this.description = description;
        // Categories outside these ten get no entry, so meetsRequirements never checks them; the
        // four named categories are set after this loop and do not overlap it.
        for (LogCategory logCategory : Arrays.asList(LogCategory.CALLOUT, LogCategory.NBA, LogCategory.VALIDATION,
                LogCategory.VISUALFORCE, LogCategory.WAVE, LogCategory.WORKFLOW)) {
            logLevels.put(logCategory, other);
        }
        logLevels.put(LogCategory.APEX_CODE, apexCode);
        logLevels.put(LogCategory.APEX_PROFILING, profiling);
        logLevels.put(LogCategory.DB, database);
        logLevels.put(LogCategory.SYSTEM, system);
    }

    @NotNull
    public LogLevelPresetCategory getCategory() {
        return category;
    }

    @NotNull
    public String getLabel() {
        return label;
    }

    @NotNull
    public String getDescription() {
        return description;
    }

    /**
     * Returns a copy, so callers may change it freely.
     */
    @NotNull
    public Map<LogCategory, ApexLogLevel> getLogLevels() {
        return new EnumMap<>(logLevels);
    }

    /**
     * True when each of the given levels is at least as detailed as this preset's level for the same category.
     */
    public boolean meetsRequirements(@NotNull Map<LogCategory, ApexLogLevel> configuredLogLevels) {
        for (Map.Entry<LogCategory, ApexLogLevel> entry : logLevels.entrySet()) {
            // A category missing from the configured map yields null, which verbosity ranks -1, so
            // it fails against any preset level, NONE included.
            ApexLogLevel configured = configuredLogLevels.get(entry.getKey());
            // Ranks are positions in VERBOSITY: configured DEBUG (4) against required INFO (3)
            // passes, configured WARN (2) against required INFO (3) returns false at once.
            if (verbosity(configured) < verbosity(entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static int verbosity(@Nullable ApexLogLevel level) {
        return level != null ? VERBOSITY.indexOf(level) : -1;
    }

    @NotNull
    public static LogLevelPreset[] all() {
        return values();
    }

    @NotNull
    public static LogLevelPreset[] allButNone() {
        // Keeps declaration order: DEFAULT, the three debug presets, then PROFILING.
        return Arrays.stream(values()).filter(preset -> preset != NONE).toArray(LogLevelPreset[]::new);
    }

    @NotNull
    public static LogLevelPreset[] forCategory(@NotNull LogLevelPresetCategory category) {
        // Keeps declaration order, and gives an empty array for a category no preset uses.
        return Arrays.stream(values()).filter(preset -> preset.category == category).toArray(LogLevelPreset[]::new);
    }
}
