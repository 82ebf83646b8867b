/*
 * Defines the one shared Type column of the trace flag table: it reads the flag's log type and
 * draws it through the type renderer. Only flags without an id can be edited, through the type
 * combo editor, and the chosen type is written back to the flag.
 */
package com.raldevo.intellij.toolwindow.log.config;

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

    @Override
    public Class<?> getColumnClass() {
        return TraceFlagType.class;
    }

    @Nullable
    @Override
    public TraceFlagType valueOf(TraceFlag traceFlag) {
        // Null for a null flag or a flag with no log type, which the renderer shows as the
        // <Select> prompt.
        TraceFlagType traceFlagType = null;
        if (traceFlag != null) {
            traceFlagType = traceFlag.getLogType();
        }
        return traceFlagType;
    }

    @Nullable
    @Override
    public TableCellRenderer getRenderer(TraceFlag traceFlag) {
        return new TraceFlagTypeCellRenderer();
    }

    @Override
    public boolean isCellEditable(TraceFlag traceFlag) {
        String tfId = traceFlag != null ? traceFlag.getId() : null;
        TraceFlagType tfType = traceFlag != null ? traceFlag.getLogType() : null;

        // A flag with no id and no type counts as editable, so new rows can be given a type;
        // developer-log flags never can.
        if (StringUtil.isEmpty(tfId) &&
                tfType != TraceFlagType.DEVELOPER_LOG) {
            return true;
        } else {
            return false;
        }
    }

    @Nullable
    @Override
    public TableCellEditor getEditor(TraceFlag traceFlag) {
        return new TraceFlagTypeCellEditor();
    }

    @Override
    public void setValue(TraceFlag traceFlag, TraceFlagType traceFlagType) {
        traceFlag.setLogType(traceFlagType);
    }
}
