/*
 * Holds the tree-table model for one log view. The root is a LogHeaderTreeTableNode built from the
 * parsed log, the configuration's log events and the log name, or a plain DefaultMutableTreeNode
 * carrying only the name when no parsed log is given. The columns always come from the
 * configuration. The project, configuration, name and parsed log are kept so that callers can read
 * them back later.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.log.ParsedApexLog;
import com.intellij.openapi.project.Project;
import com.intellij.ui.treeStructure.treetable.ListTreeTableModelOnColumns;
import com.intellij.util.ui.ColumnInfo;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LogTreeTableModel extends ListTreeTableModelOnColumns {
    @NotNull
    private final Project project;
    @NotNull
    private final LogTreeTableConfiguration configuration;
    @NotNull
    private final String logName;
    @Nullable
    private final ParsedApexLog parsedApexLog;

    public LogTreeTableModel(@NotNull Project project, @NotNull LogTreeTableConfiguration configuration) {
        this(project, configuration, "No log", null);
    }

    public LogTreeTableModel(@NotNull Project project, @NotNull LogTreeTableConfiguration configuration, @NotNull String logName, @Nullable ParsedApexLog parsedApexLog) {
        // The root has to be picked inline because super must run before any field is set. A null
        // parsedApexLog gives a bare node labelled with the log name, for example "No log" from
        // the two-argument constructor.
        super(parsedApexLog != null ?
                        new LogHeaderTreeTableNode(project, configuration.getLogEvents(), logName, parsedApexLog) :
                        new DefaultMutableTreeNode(logName),
                configuration.getColumnInfos());
        this.project = project;
        this.configuration = configuration;
        this.logName = logName;
        this.parsedApexLog = parsedApexLog;
    }

    @NotNull
    public Project getProject() {
        return this.project;
    }

    @NotNull
    public LogTreeTableConfiguration getConfiguration() {
        return this.configuration;
    }

    @NotNull
    public String getLogName() {
        return this.logName;
    }

    @Nullable
    public ParsedApexLog getParsedApexLog() {
        return this.parsedApexLog;
    }

    /**
     * Linear scan that compares the exact runtime class, so an instance of a subclass of
     * columnInfoType does not match. It returns the first matching index, or -1 when no configured
     * column has that class.
     */
    public int getColumnIndex(@NotNull Class<? extends ColumnInfo> columnInfoType) {
        ColumnInfo[] columnInfos = getColumnInfos();

        for (int i = 0; i < columnInfos.length; ++i) {
            ColumnInfo columnInfo = columnInfos[i];
            if (columnInfoType.equals(columnInfo.getClass())) {
                return i;
            }
        }

        return -1;
    }

}
