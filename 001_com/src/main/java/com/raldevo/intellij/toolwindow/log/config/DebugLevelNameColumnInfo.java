package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.intellij.util.DocumentSizeFilter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.GuiUtils;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
 * Single shared column for a debug level's developer name. An edit writes the same trimmed text to
 * both the developer name and the master label.
 */
public final class DebugLevelNameColumnInfo extends ColumnInfo<DebugLevel, String> {

  public static final DebugLevelNameColumnInfo INSTANCE = new DebugLevelNameColumnInfo();

  public static final String INVALID_DEBUG_LEVEL_NAME_ERROR_MESSAGE =
      "The Debug Level API Name can only contain underscores and alphanumeric characters. It must be " +
              "unique, begin with a letter, not include spaces, not end with an underscore, and not " +
              "contain two consecutive underscores.";

  private DebugLevelNameColumnInfo() {
    super("Name");
  }

  @Nullable
  @Override
  public String valueOf(DebugLevel level) {
    if (level != null) {
      return level.getDeveloperName();
    }
    return null;
  }

  @Nullable
  @Override
  public TableCellRenderer getRenderer(DebugLevel debugLevel) {
    return new DebugLevelNameCellRenderer();
  }

  @Override
  public boolean isCellEditable(DebugLevel level) {
    // The managed debug level is read-only here, matching the tooltip shown by the name renderer.
    return !ApexLogUtil.isRaldeVoDebugLevel(level);
  }

  @Nullable
  @Override
  public TableCellEditor getEditor(DebugLevel debugLevel) {
    JTextField textField = GuiUtils.createUndoableTextField();
    Document doc = textField.getDocument();
    // The size filter can only be attached to an AbstractDocument. Any other document type gets no
    // length limit.
    if (doc instanceof AbstractDocument) {
      ((AbstractDocument) doc).setDocumentFilter(new DocumentSizeFilter(80));
    }
    return new DefaultCellEditor(textField);
  }

  @Override
  public void setValue(DebugLevel level, String value) {
    // Null, empty or whitespace-only input is ignored and the old name stays. Otherwise " Foo " is
    // stored as "Foo".
    String trimmed = StringUtil.trim(value);
    if (StringUtil.isNotEmpty(trimmed)) {
      level.setDeveloperName(trimmed);
      level.setMasterLabel(trimmed);
    }
  }

  /**
   * Examples: "Debug_1" passes. "1abc" fails the pattern, "abc_" fails the ending rule, "a__b"
   * fails the double underscore rule, and "" fails the empty check.
   */
  public static boolean isValidDebugLevelName(@NotNull String debugLevelName) {
    return !StringUtil.isEmpty(debugLevelName)
            && debugLevelName.matches("[a-zA-Z][a-zA-Z0-9_]*") // Name must contain alphanumeric or underscore characters, cannot start with number
            && !debugLevelName.endsWith("_") // Name cannot end with an underscore
            && !debugLevelName.contains("__"); //  Name cannot contain consecutive underscores
  }

  /**
   * Counting ignores case. The table includes the row being checked, so a count of 1 means only
   * this row holds the name. If one row is "Foo" and another is "FOO", the count is 2 and both are
   * rendered as errors. If the model is not a DebugLevelsTableModel, the map is empty and every
   * name counts as unique.
   */
  public static boolean isUniqueDebugLevelName(@NotNull JTable table, @NotNull String debugLevelName) {
    // If there are no previous occurrences, the name must be unique
    boolean isUnique = true;

    // Count the occurrences of debugLevelName in the debug level names
    Map<String, Integer> debugLevelNameOccurrences = getDebugLevelNameOccurrences(table);
    Integer occurrencesOfName = debugLevelNameOccurrences.get(debugLevelName.toUpperCase());

    // If we already have one occurrence of the name, then the second occurrence is not unique
    if (null != occurrencesOfName) {
      isUnique = occurrencesOfName == 1;
    }

    // This is a unique debug level name if we have either:
    //   (a) No occurrences of this debug level name
    //   (b) Exactly one occurrence of this debug level name
    return isUnique;
  }

  /**
   * Whole-table check. It fails if any name, ignoring case, appears on more than one row.
   */
  public static boolean hasUniqueDebugLevelNames(@NotNull DebugLevelsTableModel debugLevelsTableModel) {
    // Check the occurrences of each debug level name
    Map<String, Integer> debugLevelNameOccurrences = getDebugLevelNameOccurrences(debugLevelsTableModel);
    for (Integer count : debugLevelNameOccurrences.values()) {
      if (count > 1) {
        // This debug level name has more than one occurrence and is not unique
        return false;
      }
    }

    // There are no debug level names with more than one occurrence and all names are unique
    return true;
  }

  @NotNull
  private static Map<String, Integer> getDebugLevelNameOccurrences(@NotNull JTable table) {
    // Get the table model
    TableModel tableModel = table.getModel();

    // Check the occurrences of each debug level name
    Map<String, Integer> debugLevelNameOccurrences;
    if (tableModel instanceof DebugLevelsTableModel) {
      debugLevelNameOccurrences = getDebugLevelNameOccurrences(((DebugLevelsTableModel) tableModel));
    } else {
      debugLevelNameOccurrences = Collections.emptyMap();
    }
    return debugLevelNameOccurrences;
  }

  @NotNull
  private static Map<String, Integer> getDebugLevelNameOccurrences(@NotNull DebugLevelsTableModel debugLevelsTableModel) {
    // Count the occurrences of each debug level name
    Map<String, Integer> debugLevelNameOccurrences = new HashMap<>();
    List<DebugLevel> items = debugLevelsTableModel.getItems();
    for (DebugLevel level : items) {
      String developerName = level.getDeveloperName();
      // Null or empty names are not counted, so several blank rows never conflict with each other.
      if (StringUtil.isNotEmpty(developerName)) {
        String name = developerName.toUpperCase();
        Integer occurrences = debugLevelNameOccurrences.get(name);
        if (null == occurrences) {
          occurrences = 0;
        }
        debugLevelNameOccurrences.put(name, occurrences + 1);
      }
    }
    return debugLevelNameOccurrences;
  }
}
