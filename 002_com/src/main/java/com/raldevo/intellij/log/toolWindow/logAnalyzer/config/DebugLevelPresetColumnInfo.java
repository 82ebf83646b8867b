/*
 * Binds the preset column to DebugLevel rows. Reading builds a category-to-level map from the ten
 * per-category getters and returns the first LogLevelPreset whose map is equal to it. Writing
 * copies a chosen preset's levels back onto the DebugLevel through the matching setters. The shown
 * preset is therefore recomputed from the row's category fields and never stored. The shared
 * INSTANCE returns a new renderer and a new editor on each request, and every row is editable.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

public final class DebugLevelPresetColumnInfo extends ColumnInfo<DebugLevel, LogLevelPreset> {

    /**
     * Single shared column object; the private constructor keeps DebugLevelsTableModel's column
     * array on this instance.
     */
    public static final DebugLevelPresetColumnInfo INSTANCE = new DebugLevelPresetColumnInfo();

    private DebugLevelPresetColumnInfo() {
        // "Preset" is the column header text.
        super("Preset");
    }

    @Override
    public Class<?> getColumnClass() {
        return LogLevelPreset.class;
    }

    @Override
    public @Nullable LogLevelPreset valueOf(DebugLevel debugLevel) {
        // All ten categories are put even when a getter returns null, so a preset map equals this
        // one only if it has the same ten keys with the same values.
        Map<LogCategory, ApexLogLevel> levelMap = new HashMap<>();
        levelMap.put(LogCategory.APEX_CODE, debugLevel.getApexCode());
        levelMap.put(LogCategory.APEX_PROFILING, debugLevel.getApexProfiling());
        levelMap.put(LogCategory.CALLOUT, debugLevel.getCallout());
        levelMap.put(LogCategory.DB, debugLevel.getDatabase());
        levelMap.put(LogCategory.NBA, debugLevel.getNba());
        levelMap.put(LogCategory.SYSTEM, debugLevel.getSystem());
        levelMap.put(LogCategory.WAVE, debugLevel.getWave());
        levelMap.put(LogCategory.WORKFLOW, debugLevel.getWorkflow());
        levelMap.put(LogCategory.VALIDATION, debugLevel.getValidation());
        levelMap.put(LogCategory.VISUALFORCE, debugLevel.getVisualforce());
        // The first match wins, so presets with identical maps show as the earlier one in all().
        // For example, a level with Apex Code at DEBUG and the rest at INFO shows only a preset
        // holding exactly those ten entries; with no match, null is returned and no preset is
        // shown.
        for (LogLevelPreset preset : LogLevelPreset.all()) {
            if (Objects.equals(levelMap, preset.getLogLevels())) {
                return preset;
            }
        }
        return null;
    }

    @Override
    public @Nullable TableCellRenderer getRenderer(DebugLevel debugLevel) {
        return new DebugLevelPresetCellRenderer();
    }

    @Override
    public boolean isCellEditable(DebugLevel debugLevel) {
        return true;
    }

    @Override
    public @Nullable TableCellEditor getEditor(DebugLevel debugLevel) {
        // Returns a new editor instance on each call.
        return new DebugLevelPresetCellEditor();
    }

    @Override
    public void setValue(DebugLevel debugLevel, LogLevelPreset preset) {
        // Picking the editor's leading null entry changes nothing, so clearing the preset keeps
        // the row's current levels.
        if (preset != null) {
            Map<LogCategory, ApexLogLevel> levelMap = preset.getLogLevels();
            ApexLogLevel apexLogLevel;
            // A category missing from the preset map keeps its current level rather than being set
            // to null, so a partial preset overrides only the categories it names.
            apexLogLevel = levelMap.get(LogCategory.APEX_CODE);
            if (apexLogLevel != null) {
                debugLevel.setApexCode(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.APEX_PROFILING);
            if (apexLogLevel != null) {
                debugLevel.setApexProfiling(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.CALLOUT);
            if (apexLogLevel != null) {
                debugLevel.setCallout(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.DB);
            if (apexLogLevel != null) {
                debugLevel.setDatabase(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.NBA);
            if (apexLogLevel != null) {
                debugLevel.setNba(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.SYSTEM);
            if (apexLogLevel != null) {
                debugLevel.setSystem(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.WAVE);
            if (apexLogLevel != null) {
                debugLevel.setWave(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.WORKFLOW);
            if (apexLogLevel != null) {
                debugLevel.setWorkflow(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.VALIDATION);
            if (apexLogLevel != null) {
                debugLevel.setValidation(apexLogLevel);
            }
            apexLogLevel = levelMap.get(LogCategory.VISUALFORCE);
            if (apexLogLevel != null) {
                debugLevel.setVisualforce(apexLogLevel);
            }
        }
    }

}
