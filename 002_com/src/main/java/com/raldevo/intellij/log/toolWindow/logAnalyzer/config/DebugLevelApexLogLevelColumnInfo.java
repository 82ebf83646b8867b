/*
 * Table columns, one per log category, that read and write a DebugLevel's ApexLogLevel for that
 * category. The constructors are private, so only the ten static instances exist. Each instance
 * holds its category, and valueOf and setValue switch on it to reach the matching DebugLevel
 * getter or setter. Every cell is editable. Each renderer or editor request gets a new
 * DebugLevelApexLogLevelCellRenderer or DebugLevelApexLogLevelCellEditor, so both the shown text
 * and the drop-down choices use the enum constant names.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.DebugLevel;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column providing the log level for a category.
 *
 * Only instances for the available categories can be created.
 */
public final class DebugLevelApexLogLevelColumnInfo extends ColumnInfo<DebugLevel, ApexLogLevel> {
  public static final DebugLevelApexLogLevelColumnInfo APEX_CODE_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.APEX_CODE);
  public static final DebugLevelApexLogLevelColumnInfo APEX_PROFILING_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.APEX_PROFILING);
  public static final DebugLevelApexLogLevelColumnInfo CALLOUT_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.CALLOUT);
  /**
   * Database and NBA pass explicit titles, because formatName would turn DB into "Db" and NBA into
   * "Nba".
   */
  public static final DebugLevelApexLogLevelColumnInfo DATABASE_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.DB, "Database");
  public static final DebugLevelApexLogLevelColumnInfo NBA_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.NBA, "NBA");
  public static final DebugLevelApexLogLevelColumnInfo SYSTEM_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.SYSTEM);
  public static final DebugLevelApexLogLevelColumnInfo VALIDATION_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.VALIDATION);
  public static final DebugLevelApexLogLevelColumnInfo VISUALFORCE_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.VISUALFORCE);
  public static final DebugLevelApexLogLevelColumnInfo WAVE_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.WAVE);
  public static final DebugLevelApexLogLevelColumnInfo WORKFLOW_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.WORKFLOW);

  /**
   * Chooses which DebugLevel getter and setter this column uses. It is fixed at construction.
   */
  private final LogCategory category;

  private DebugLevelApexLogLevelColumnInfo(@NotNull LogCategory category, @NotNull String name) {
    super(name);
    this.category = category;
  }

  private DebugLevelApexLogLevelColumnInfo(@NotNull LogCategory category) {
    this(category, formatName(category));
  }

  /**
   * Builds a column title from the enum name. For example, APEX_PROFILING splits on underscores
   * into APEX and PROFILING. Each word is lowercased and then capitalized, and the words are
   * joined with a space to give "Apex Profiling".
   */
  private static String formatName(@NotNull LogCategory category) {
    return StringUtil.join(StringUtil.split(category.name(), "_"), word -> StringUtil.capitalize(StringUtil.toLowerCase(word)), " ");
  }

  @Override
  public Class<?> getColumnClass() {
    return ApexLogLevel.class;
  }

  @Nullable
  @Override
  public ApexLogLevel valueOf(DebugLevel item) {
    // A level missing on the DebugLevel shows a default rather than an empty cell. That default is
    // DEBUG for Apex code and INFO for every other category. The default branch also yields INFO.
    switch (category) {
      case APEX_CODE: {
        ApexLogLevel apexCode = item.getApexCode();
        return apexCode != null ? apexCode : ApexLogLevel.DEBUG;
      }
      case APEX_PROFILING: {
        ApexLogLevel apexProfiling = item.getApexProfiling();
        return apexProfiling != null ? apexProfiling : ApexLogLevel.INFO;
      }
      case CALLOUT: {
        ApexLogLevel callout = item.getCallout();
        return callout != null ? callout : ApexLogLevel.INFO;
      }
      case DB: {
        ApexLogLevel database = item.getDatabase();
        return database != null ? database : ApexLogLevel.INFO;
      }
      case NBA: {
        ApexLogLevel nba = item.getNba();
        return nba != null ? nba : ApexLogLevel.INFO;
      }
      case SYSTEM: {
        ApexLogLevel system = item.getSystem();
        return system != null ? system : ApexLogLevel.INFO;
      }
      case VALIDATION: {
        ApexLogLevel validation = item.getValidation();
        return validation != null ? validation : ApexLogLevel.INFO;
      }
      case VISUALFORCE: {
        ApexLogLevel visualforce = item.getVisualforce();
        return visualforce != null ? visualforce : ApexLogLevel.INFO;
      }
      case WAVE: {
        ApexLogLevel wave = item.getWave();
        return wave != null ? wave : ApexLogLevel.INFO;
      }
      case WORKFLOW: {
        ApexLogLevel workflow = item.getWorkflow();
        return workflow != null ? workflow : ApexLogLevel.INFO;
      }
      default: {
        return ApexLogLevel.INFO;
      }
    }
  }

  @Nullable
  @Override
  public TableCellRenderer getRenderer(DebugLevel item) {
    // A new renderer is made on each call rather than shared.
    return new DebugLevelApexLogLevelCellRenderer();
  }

  @Override
  public boolean isCellEditable(DebugLevel item) {
    return true;
  }

  @Nullable
  @Override
  public TableCellEditor getEditor(DebugLevel item) {
    // A new editor is made per edit. Its choices are all ApexLogLevel constants.
    return new DebugLevelApexLogLevelCellEditor();
  }

  @Override
  public void setValue(DebugLevel item, ApexLogLevel value) {
    // A null value leaves the stored level as it was. A category with no case below is also
    // ignored.
    if (value != null) {
      switch (category) {
        case APEX_CODE: {
          item.setApexCode(value);
          break;
        }
        case APEX_PROFILING: {
          item.setApexProfiling(value);
          break;
        }
        case CALLOUT: {
          item.setCallout(value);
          break;
        }
        case DB: {
          item.setDatabase(value);
          break;
        }
        case NBA: {
          item.setNba(value);
          break;
        }
        case SYSTEM: {
          item.setSystem(value);
          break;
        }
        case VALIDATION: {
          item.setValidation(value);
          break;
        }
        case VISUALFORCE: {
          item.setVisualforce(value);
          break;
        }
        case WAVE: {
          item.setWave(value);
          break;
        }
        case WORKFLOW: {
          item.setWorkflow(value);
          break;
        }
      }
    }
  }
}
