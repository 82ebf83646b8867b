/*
 * Defines the "Type" column of the trace flag table. A shared instance reads and writes each
 * TraceFlag's log type and supplies the type renderer and the combo-box editor.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.TraceFlagType;
import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

public final class TraceFlagTypeColumnInfo extends ColumnInfo<TraceFlag, TraceFlagType> {
  public static final TraceFlagTypeColumnInfo INSTANCE = new TraceFlagTypeColumnInfo();

  private TraceFlagTypeColumnInfo() {
    super("Type");
  }

  public Class<?> getColumnClass() {
    return TraceFlagType.class;
  }

  @Nullable
  public TraceFlagType valueOf(TraceFlag traceFlag) {
    return traceFlag != null ? traceFlag.getLogType() : null;
  }

  @Nullable
  public TableCellRenderer getRenderer(TraceFlag traceFlag) {
    return new TraceFlagTypeCellRenderer();
  }

  /**
   * The cell is editable only when the flag has no id and its type isn't developer log. A flag
   * whose type is still null passes this check, so a new row can be given its first type.
   */
  public boolean isCellEditable(TraceFlag traceFlag) {
    String id = traceFlag != null ? traceFlag.getId() : null;
    TraceFlagType flagType = traceFlag != null ? traceFlag.getLogType() : null;

    return StringUtil.isEmpty(id) && flagType != TraceFlagType.DEVELOPER_LOG;
  }

  @Nullable
  public TableCellEditor getEditor(TraceFlag traceFlag) {
    return new TraceFlagTypeCellEditor();
  }

  public void setValue(TraceFlag traceFlag, TraceFlagType flagType) {
    // The value is stored exactly as given, including null.
    traceFlag.setLogType(flagType);
  }

}
