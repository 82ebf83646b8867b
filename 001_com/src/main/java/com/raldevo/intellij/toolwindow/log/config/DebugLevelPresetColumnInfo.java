/*
 * Table column that shows and edits a DebugLevel as a LogLevelPreset. Reading builds a map of the
 * level's ten category settings and returns the first preset whose map equals it, or null for
 * custom. Writing copies a chosen preset's levels back onto the DebugLevel one category at a time.
 * Cells use DebugLevelPresetCellRenderer and a fresh DebugLevelPresetCellEditor, and every row is
 * editable.
 */
package com.raldevo.intellij.toolwindow.log.config;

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
   * The private constructor makes this the only instance.
   */
  public static final DebugLevelPresetColumnInfo INSTANCE = new DebugLevelPresetColumnInfo();

  private DebugLevelPresetColumnInfo() {
    super("Preset");
  }

  @Override
  public Class<?> getColumnClass() {
    // Declares the column's value type as LogLevelPreset instead of the default.
    return LogLevelPreset.class;
  }

  @Nullable
  @Override
  public LogLevelPreset valueOf(DebugLevel level) {
    // Build a map of the log levels
    Map<LogCategory, ApexLogLevel> logLevels = new HashMap<>();
    // Map.equals needs identical key sets, so a preset whose map lacks any of these ten
    // categories, or has extra ones, never matches. A null level from a getter matches only a key
    // explicitly mapped to null.
    logLevels.put(LogCategory.APEX_CODE, level.getApexCode());
    logLevels.put(LogCategory.APEX_PROFILING, level.getApexProfiling());
    logLevels.put(LogCategory.CALLOUT, level.getCallout());
    logLevels.put(LogCategory.DB, level.getDatabase());
    logLevels.put(LogCategory.NBA, level.getNba());
    logLevels.put(LogCategory.SYSTEM, level.getSystem());
    logLevels.put(LogCategory.WAVE, level.getWave());
    logLevels.put(LogCategory.WORKFLOW, level.getWorkflow());
    logLevels.put(LogCategory.VALIDATION, level.getValidation());
    logLevels.put(LogCategory.VISUALFORCE, level.getVisualforce());

    // Return the matching log levels preset
    for (LogLevelPreset preset : LogLevelPreset.values()) {
      Map<LogCategory, ApexLogLevel> presetLevels = preset.getLogLevels();
      // Objects.equals yields false rather than throwing when a preset's map is null.
      if (Objects.equals(logLevels, presetLevels)) {
        return preset;
      }
    }

    // Custom log levels
    return null;
  }

  @Nullable
  @Override
  public TableCellRenderer getRenderer(DebugLevel debugLevel) {
    return new DebugLevelPresetCellRenderer();
  }

  @Override
  public boolean isCellEditable(DebugLevel level) {
    // Unlike the name column, this also allows editing rows whose name
    // ApexLogUtil.isRaldeVoDebugLevel accepts.
    return true;
  }

  @Nullable
  @Override
  public TableCellEditor getEditor(DebugLevel debugLevel) {
    return new DebugLevelPresetCellEditor();
  }

  @Override
  public void setValue(DebugLevel level, LogLevelPreset preset) {
    // Don't do anything for null log level presets
    // NOTE: If a user selects the custom option from the preset drop down, a null preset is passed in
    if (null != preset) {
      // Update the debug level with the corresponding values
      Map<LogCategory, ApexLogLevel> logLevels = preset.getLogLevels();
      // Each category is written only if the preset maps it to a non-null level. For example, a
      // preset listing only APEX_CODE and DB changes those two and keeps the other eight as they
      // were.
      ApexLogLevel apexCodeLevel = logLevels.get(LogCategory.APEX_CODE);
      if (null != apexCodeLevel) {
        level.setApexCode(apexCodeLevel);
      }
      ApexLogLevel apexProfilingLevel = logLevels.get(LogCategory.APEX_PROFILING);
      if (null != apexProfilingLevel) {
        level.setApexProfiling(apexProfilingLevel);
      }
      ApexLogLevel calloutLevel = logLevels.get(LogCategory.CALLOUT);
      if (null != calloutLevel) {
        level.setCallout(calloutLevel);
      }
      ApexLogLevel dbLevel = logLevels.get(LogCategory.DB);
      if (null != dbLevel) {
        level.setDatabase(dbLevel);
      }
      ApexLogLevel nbaLevel = logLevels.get(LogCategory.NBA);
      if (null != nbaLevel) {
        level.setNba(nbaLevel);
      }
      ApexLogLevel systemLevel = logLevels.get(LogCategory.SYSTEM);
      if (null != systemLevel) {
        level.setSystem(systemLevel);
      }
      ApexLogLevel waveLevel = logLevels.get(LogCategory.WAVE);
      if (null != waveLevel) {
        level.setWave(waveLevel);
      }
      ApexLogLevel workflowLevel = logLevels.get(LogCategory.WORKFLOW);
      if (null != workflowLevel) {
        level.setWorkflow(workflowLevel);
      }
      ApexLogLevel validationLevel = logLevels.get(LogCategory.VALIDATION);
      if (null != validationLevel) {
        level.setValidation(validationLevel);
      }
      ApexLogLevel visualforceLevel = logLevels.get(LogCategory.VISUALFORCE);
      if (null != visualforceLevel) {
        level.setVisualforce(visualforceLevel);
      }
    }
  }
}
