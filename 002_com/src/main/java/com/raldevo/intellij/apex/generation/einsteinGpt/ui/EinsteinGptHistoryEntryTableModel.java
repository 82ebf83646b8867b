/*
 * Builds a four-column, all-String table model over a copy of the project's workspace history
 * entries, ordered newest first by timestamp. Removing or clearing entries changes only this copy
 * and then tells listeners to redraw. Row lookups outside the list give null instead of throwing,
 * and the cell renderer relies on this when it looks up entries.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.ui;

import com.raldevo.intellij.apex.generation.einsteinGpt.EinsteinGptHistoryEntry;
import com.raldevo.intellij.apex.generation.einsteinGpt.settings.workspace.EinsteinGptWorkspaceSettings;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class EinsteinGptHistoryEntryTableModel
        extends AbstractTableModel {

    /**
     * The renderer also uses these indices, and getColumnCount assumes FEEDBACK_COLUMN is the last
     * one.
     */
    static final int DATE_COLUMN = 0;
    static final int PROMPT_COLUMN = 1;
    static final int RESPONSE_COLUMN = 2;
    static final int FEEDBACK_COLUMN = 3;

    private final List<EinsteinGptHistoryEntry> historyEntries;

    EinsteinGptHistoryEntryTableModel(@NotNull Project project) {
        EinsteinGptWorkspaceSettings settings = EinsteinGptWorkspaceSettings.getSettings(project);

        historyEntries = new ArrayList<>(settings.getHistoryEntries());
        // Comparing o2 to o1 sorts by descending timestamp, so the newest entry is row 0.
        historyEntries.sort((o1, o2) -> Long.compare(o2.getTimestamp(), o1.getTimestamp()));
    }

    @SuppressWarnings("WeakerAccess")
    @Nullable
    public EinsteinGptHistoryEntry getHistoryEntry(int rowIndex) {
        return (rowIndex >= 0 && rowIndex < historyEntries.size())
                ? historyEntries.get(rowIndex)
                : null;
    }

    public void removeHistoryEntries(@NotNull List<EinsteinGptHistoryEntry> entriesToRemove) {
        // Matching is by equals, and each entry that matches is removed.
        historyEntries.removeAll(entriesToRemove);
        fireTableDataChanged();
    }

    public void clearHistoryEntries() {
        historyEntries.clear();
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return historyEntries.size();
    }

    @Override
    public int getColumnCount() {
        return FEEDBACK_COLUMN + 1;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        EinsteinGptHistoryEntry historyEntry = (rowIndex >= 0 && rowIndex < historyEntries.size())
                ? historyEntries.get(rowIndex)
                : null;
        if (historyEntry != null) {
            switch (columnIndex) {
                case DATE_COLUMN:
                    // Timestamps are epoch milliseconds, formatted in the default locale's
                    // date-time style on each call.
                    return SimpleDateFormat.getDateTimeInstance().format(new Date(historyEntry.getTimestamp()));
                case PROMPT_COLUMN:
                    return historyEntry.getPrompt();
                case RESPONSE_COLUMN:
                    return historyEntry.getResponse();
                case FEEDBACK_COLUMN:
                    boolean a = historyEntry.isAccepted();
                    boolean r = historyEntry.isRejected();
                    String f = StringUtil.trim(historyEntry.getFeedback());
                    // Accepted with "nice" gives "Good: nice", rejected with no feedback gives
                    // "Bad", and feedback "x" with neither flag gives "x".
                    return (a ? "Good" : "") +
                            (r ? "Bad" : "") +
                            (((a || r) && StringUtil.isNotEmpty(f)) ? ": " : "") +
                            (StringUtil.isNotEmpty(f) ? f : "");
            }
        }
        // Also null for a column index not handled above.
        return null;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case DATE_COLUMN:
                return "Date";

            case PROMPT_COLUMN:
                return "Prompt";

            case RESPONSE_COLUMN:
                return "Response";

            case FEEDBACK_COLUMN:
                return "Feedback";

            default:
                return super.getColumnName(columnIndex);
        }
    }

}
