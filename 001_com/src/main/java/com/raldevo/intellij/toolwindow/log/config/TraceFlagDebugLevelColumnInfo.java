/*
 * Column descriptor for the "Debug Level" column of a trace flag table. It reads each flag's
 * DebugLevel, building one from the id when only the id is set, draws it with
 * TraceFlagDebugLevelCellRenderer and edits it with a combo editor whose choices come from the
 * LogConfigDialog given through setLogConfigDialog. Writing a choice back always sets the flag's
 * debug level id and, when the choice has a developer name, its DebugLevel reference too.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.client.ApexLogUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagDebugLevelColumnInfo
        extends ColumnInfo<TraceFlag, DebugLevel>
        implements LogConfigDialogAware {

    /**
     * One shared instance, so the dialog set on it applies to every table that uses this column.
     */
    public static final TraceFlagDebugLevelColumnInfo INSTANCE = new TraceFlagDebugLevelColumnInfo();

    /**
     * Null until setLogConfigDialog runs; it must be set before an editor is opened, since the
     * editor reads its choices from this dialog.
     */
    private LogConfigDialog logConfigDialog = null;

    private TraceFlagDebugLevelColumnInfo() {
        super("Debug Level");
    }

    @Override
    public final void setLogConfigDialog(@NotNull LogConfigDialog logConfigDialog) {
        this.logConfigDialog = logConfigDialog;
    }

    @Override
    public final Class<?> getColumnClass() { return DebugLevel.class; }

    @Nullable
    @Override
    public final DebugLevel valueOf(TraceFlag traceFlag) {
        DebugLevel debugLevel = null;
        if (traceFlag != null) {
            debugLevel = traceFlag.getDebugLevel();
            // With no attached DebugLevel, one is built that uses the debug level id as its id,
            // developer name and master label, so the cell has a value to show.
            if (debugLevel == null) {
                debugLevel = new DebugLevel();
                debugLevel.setId(traceFlag.getDebugLevelId());
                debugLevel.setDeveloperName(traceFlag.getDebugLevelId());
                debugLevel.setMasterLabel(traceFlag.getDebugLevelId());
            }
        }
        return debugLevel;
    }

    @Nullable
    @Override
    public final TableCellRenderer getRenderer(TraceFlag traceFlag) {
        return new TraceFlagDebugLevelCellRenderer();
    }

    @Override
    public final boolean isCellEditable(TraceFlag traceFlag) {
        boolean isEditable = true;
        // Trace flags for which ApexLogUtil.isRaldeVoTraceFlag returns true keep a read-only debug
        // level; all others can be edited.
        if (ApexLogUtil.isRaldeVoTraceFlag(traceFlag)) {
            isEditable = false;
        }
        return isEditable;
    }

    @Nullable
    @Override
    public final TableCellEditor getEditor(TraceFlag traceFlag) {
        // A new editor per edit, tied to whatever dialog is set at that moment.
        return new TraceFlagDebugLevelCellEditor(logConfigDialog);
    }

    @Override
    public final void setValue(TraceFlag traceFlag, DebugLevel debugLevel) {
        // The id is always replaced, becoming null when no level is chosen, but the DebugLevel
        // reference changes only for a level with a non-empty developer name; otherwise the
        // earlier reference stays on the flag.
        traceFlag.setDebugLevelId(debugLevel != null ? debugLevel.getId() : null);
        if (debugLevel != null && StringUtil.isNotEmpty(debugLevel.getDeveloperName())) {
            traceFlag.setDebugLevel(debugLevel);
        }
    }

}
