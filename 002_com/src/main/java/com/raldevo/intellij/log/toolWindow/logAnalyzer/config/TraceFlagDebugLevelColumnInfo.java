/*
 * Describes the "Debug Level" column of the trace flag table: it reads each flag's debug level,
 * renders it, offers a drop-down of other levels and writes the choice back. The shared instance
 * gets the owning dialog through setLogConfigDialog, which must run before getEditor hands that
 * dialog to each new editor.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.log.util.ApexLogUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.sobject.DebugLevel;
import com.sforce.soap.tooling.sobject.TraceFlag;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TraceFlagDebugLevelColumnInfo extends ColumnInfo<TraceFlag, DebugLevel> implements LogConfigDialogAware {
    public static final TraceFlagDebugLevelColumnInfo INSTANCE = new TraceFlagDebugLevelColumnInfo();

    /**
     * Null until setLogConfigDialog runs; the editor reads its list of levels from this dialog.
     */
    private LogConfigDialog logConfigDialog = null;

    private TraceFlagDebugLevelColumnInfo() {
        super("Debug Level");
    }

    @Override
    public void setLogConfigDialog(@NotNull LogConfigDialog logConfigDialog) {
        this.logConfigDialog = logConfigDialog;
    }

    @Override
    public Class<?> getColumnClass() {
        return DebugLevel.class;
    }

    @Nullable
    @Override
    public DebugLevel valueOf(TraceFlag traceFlag) {
        DebugLevel debugLevel = null;
        if (traceFlag != null) {
            debugLevel = traceFlag.getDebugLevel();
            // Without a loaded related level, a new DebugLevel carries the id as id, developer
            // name and label, so the cell can still show something.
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
    public TableCellRenderer getRenderer(TraceFlag traceFlag) {
        return new TraceFlagDebugLevelCellRenderer();
    }

    @Override
    public boolean isCellEditable(TraceFlag traceFlag) {
        // Flags that ApexLogUtil.isRaldeVoTraceFlag accepts are read-only in this column.
        return !ApexLogUtil.isRaldeVoTraceFlag(traceFlag);
    }

    @Override
    @Nullable
    public TableCellEditor getEditor(TraceFlag traceFlag) {
        return new TraceFlagDebugLevelCellEditor(logConfigDialog);
    }

    @Override
    public void setValue(TraceFlag traceFlag, DebugLevel debugLevel) {
        traceFlag.setDebugLevelId((debugLevel != null) ? debugLevel.getId() : null);
        // The id is always written, null clearing it; the related object is replaced only for a
        // level with a non-empty developer name, so otherwise the old one stays.
        if ((debugLevel != null) && (StringUtil.isNotEmpty(debugLevel.getDeveloperName()))) {
            traceFlag.setDebugLevel(debugLevel);
        }
    }
}
