/*
 * Defines three presets of Salesforce Tooling API debug-log levels, each pairing a label and
 * description with a level for the same eight LogCategory values. Presets differ in how much Apex
 * execution the log records. APEX_CODE goes from FINEST to FINER to DEBUG, and only FULL_DEBUGGING
 * also raises SYSTEM to FINEST and DB to INFO. Every other category stays at ERROR in all three.
 */
package com.raldevo.intellij.debugger;

import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public enum ApexOfflineDebuggerLogLevelPreset {
    FULL_DEBUGGING("Full Debugging",
            "Steps through code and displays variable assignments. Highest likelihood of exceeding maximum debug log size.",

            new HashMap<LogCategory, ApexLogLevel>() {{
                // The only preset with SYSTEM above ERROR and DB above ERROR, which adds to the
                // log's size.
                put(LogCategory.APEX_CODE, ApexLogLevel.FINEST);
                put(LogCategory.APEX_PROFILING, ApexLogLevel.ERROR);
                put(LogCategory.CALLOUT, ApexLogLevel.ERROR);
                put(LogCategory.DB, ApexLogLevel.INFO);
                put(LogCategory.SYSTEM, ApexLogLevel.FINEST);
                put(LogCategory.VALIDATION, ApexLogLevel.ERROR);
                put(LogCategory.VISUALFORCE, ApexLogLevel.ERROR);
                put(LogCategory.WORKFLOW, ApexLogLevel.ERROR);
            }}),


    STEPPING_AND_CHECKPOINTS("Stepping with Checkpoints",
            "Steps through code but only displays variable values from checkpoint information. Lower likelihood of exceeding maximum debug log size.",

            new HashMap<LogCategory, ApexLogLevel>() {{
                // Keeps APEX_CODE at FINER, one level below full debugging, and leaves every other
                // category at ERROR.
                put(LogCategory.APEX_CODE, ApexLogLevel.FINER);
                put(LogCategory.APEX_PROFILING, ApexLogLevel.ERROR);
                put(LogCategory.CALLOUT, ApexLogLevel.ERROR);
                put(LogCategory.DB, ApexLogLevel.ERROR);
                put(LogCategory.SYSTEM, ApexLogLevel.ERROR);
                put(LogCategory.VALIDATION, ApexLogLevel.ERROR);
                put(LogCategory.VISUALFORCE, ApexLogLevel.ERROR);
                put(LogCategory.WORKFLOW, ApexLogLevel.ERROR);
            }}),


    CHECKPOINTS_ONLY("Checkpoints Only",
            "Stops code execution and displays variable values only at registered checkpoints. Lowest likelihood of exceeding maximum debug log size.",

            new HashMap<LogCategory, ApexLogLevel>() {{
                // DEBUG is the lowest APEX_CODE level of the three presets.
                put(LogCategory.APEX_CODE, ApexLogLevel.DEBUG);
                put(LogCategory.APEX_PROFILING, ApexLogLevel.ERROR);
                put(LogCategory.CALLOUT, ApexLogLevel.ERROR);
                put(LogCategory.DB, ApexLogLevel.ERROR);
                put(LogCategory.SYSTEM, ApexLogLevel.ERROR);
                put(LogCategory.VALIDATION, ApexLogLevel.ERROR);
                put(LogCategory.VISUALFORCE, ApexLogLevel.ERROR);
                put(LogCategory.WORKFLOW, ApexLogLevel.ERROR);
            }});

    @NotNull private final String label;
    @NotNull private final String description;
    @NotNull private final Map<LogCategory, ApexLogLevel> logLevels;

    private ApexOfflineDebuggerLogLevelPreset(@NotNull String label,
                                              @NotNull String description,
                                              @NotNull Map<LogCategory, ApexLogLevel> logLevels) {
        this.label = label;
        this.description = description;
        this.logLevels = logLevels;
    }

    @NotNull
    public String getLabel() {
        return label;
    }

    @NotNull
    public String getDescription() {
        return description;
    }

    @NotNull
    public Map<LogCategory, ApexLogLevel> getLogLevels() {
        // Returns the map built for this constant itself, not a copy.
        return logLevels;
    }
}
