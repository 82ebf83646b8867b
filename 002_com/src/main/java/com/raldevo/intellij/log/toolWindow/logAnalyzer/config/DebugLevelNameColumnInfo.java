/*
 * Defines the single Name column of the debug levels table, along with the naming rules the table
 * checks. valueOf reads the DebugLevel developer name. setValue writes it and copies it to the
 * master label. The static checks isValidDebugLevelName and isUniqueDebugLevelName are used by
 * DebugLevelNameCellRenderer to flag bad names. Both uniqueness checks rely on one
 * case-insensitive count of the names held by a DebugLevelsTableModel.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.log.util.ApexLogUtil;
import com.raldevo.intellij.util.DocumentSizeFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.GuiUtils;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.AbstractDocument;
import javax.swing.text.Document;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Column for the name of a debug level.
 */
public final class DebugLevelNameColumnInfo extends ColumnInfo<DebugLevel, String> {
  public static final DebugLevelNameColumnInfo INSTANCE = new DebugLevelNameColumnInfo();

  public static final String INVALID_DEBUG_LEVEL_NAME_ERROR_MESSAGE =
      "The Debug Level API Name can only contain underscores and alphanumeric characters. It must be unique, begin with a letter, not include spaces, "
          + "not end with an underscore, and not contain two consecutive underscores.";

  private DebugLevelNameColumnInfo() {
    super("Name");
  }

  @Nullable
  @Override
  public String valueOf(DebugLevel item) {
    return item != null ? item.getDeveloperName() : null;
  }

  @Nullable
  @Override
  public TableCellRenderer getRenderer(DebugLevel item) {
    return new DebugLevelNameCellRenderer();
  }

  @Override
  public boolean isCellEditable(DebugLevel item) {
    // The reserved debug level reported by ApexLogUtil is read-only here; every other row can be
    // renamed.
    return !ApexLogUtil.isRaldeVoDebugLevel(item);
  }

  @Nullable
  @Override
  public TableCellEditor getEditor(DebugLevel item) {
    JTextField textField = GuiUtils.createUndoableTextField();

    Document document = textField.getDocument();
    // A document filter can only be installed on an AbstractDocument. Any other document type gets
    // the plain field with no filter.
    if (document instanceof AbstractDocument) {
      ((AbstractDocument) document).setDocumentFilter(new DocumentSizeFilter(80));
    }

    return new DefaultCellEditor(textField);
  }

  @Override
  public void setValue(DebugLevel item, String value) {
    // The value is trimmed first. A null, empty or all-blank entry leaves both names unchanged
    // rather than blanking them.
    String name = StringUtil.trim(value);
    if (StringUtil.isNotEmpty(name)) {
      item.setDeveloperName(name);
      item.setMasterLabel(name);
    }
  }

  /**
   * The pattern must match the whole string. It requires a leading letter followed by letters,
   * digits or underscores. For example, My_Level passes, while 1Level, My_Level_ and My__Level
   * fail.
   */
  public static boolean isValidDebugLevelName(@NotNull String name) {
    return !StringUtil.isEmpty(name)
        && name.matches("[a-zA-Z][a-zA-Z0-9_]*")
        && !name.endsWith("_")
        && !name.contains("__");
  }

  public static boolean isUniqueDebugLevelName(@NotNull JTable table, @NotNull String name) {
    boolean unique = true;

    Map<String, Integer> nameOccurrences = getDebugLevelNameOccurrences(table);
    // Names are compared in upper case, so Foo and FOO count as the same name. A count of 2 makes
    // both rows non-unique.
    Integer nameCount = nameOccurrences.get(name.toUpperCase());

    // A name absent from the counts is treated as unique. That covers a table whose model is not a
    // DebugLevelsTableModel, because its map is empty.
    if (nameCount != null) {
      unique = nameCount == 1;
    }

    return unique;
  }

  /**
   * Returns false as soon as any upper-cased name occurs more than once across the model's items.
   */
  public static boolean hasUniqueDebugLevelNames(@NotNull DebugLevelsTableModel debugLevelsTableModel) {
    boolean unique = true;

    Map<String, Integer> nameOccurrences = getDebugLevelNameOccurrences(debugLevelsTableModel);
    for (Integer nameCount : nameOccurrences.values()) {
      if (nameCount > 1) {
        unique = false;
        break;
      }
    }

    return unique;
  }

  @NotNull
  private static Map<String, Integer> getDebugLevelNameOccurrences(@NotNull JTable table) {
    // Defaults to an empty map when the table's model is of some other type, so callers see no
    // duplicates.
    Map<String, Integer> nameOccurrencesMap = Collections.emptyMap();

    TableModel tableModel = table.getModel();
    if (tableModel instanceof DebugLevelsTableModel) {
      nameOccurrencesMap = getDebugLevelNameOccurrences((DebugLevelsTableModel) tableModel);
    }

    return nameOccurrencesMap;
  }

  @NotNull
  private static Map<String, Integer> getDebugLevelNameOccurrences(@NotNull DebugLevelsTableModel debugLevelsTableModel) {
    Map<String, Integer> nameOccurrencesMap = new HashMap<>();

    for (DebugLevel debugLevel : debugLevelsTableModel.getItems()) {
      String name = debugLevel.getDeveloperName();
      // Null or empty developer names are skipped, so they never count as duplicates of one
      // another.
      if (StringUtil.isNotEmpty(name)) {
        String upperCaseName = name.toUpperCase();
        Integer nameCount = nameOccurrencesMap.get(upperCaseName);

        if (nameCount == null) {
          nameCount = 0;
        }

        // The count is incremented before the put. A first sighting stores 1, and a second
        // occurrence of the same upper-cased name stores 2.
        nameOccurrencesMap.put(upperCaseName, ++nameCount);
      }
    }

    return nameOccurrencesMap;
  }
}
