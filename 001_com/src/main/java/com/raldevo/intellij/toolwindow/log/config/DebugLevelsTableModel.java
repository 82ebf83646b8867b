/*
 * Backs an editable table of Tooling API DebugLevel records and tracks which changes the caller
 * must send back. Rows start as a sorted copy of the given list. Cell edits go through setValueAt,
 * which records the edited row's ID, and removeDebugLevel records the IDs of deleted saved rows.
 * Rows created by addDebugLevel have no ID and are reported by getAddedDebugLevels. Saved rows
 * with recorded edits come back from getModifiedDebugLevels, and deleted ones from
 * getRemovedDebugLevelIds. getValidationErrors checks names across all current rows.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.raldevo.client.ApexLogUtil;
import com.raldevo.intellij.ui.ColumnInfoAwareListTableModel;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DebugLevelsTableModel extends ColumnInfoAwareListTableModel<DebugLevel> {
    /**
     * The array order is the table's column order: name, preset, then one log-level column per
     * category. The array is static, so every model instance shares these column objects.
     */
    private final static ColumnInfo[] COLUMN_INFOS = new ColumnInfo[] {
            DebugLevelNameColumnInfo.INSTANCE,
            DebugLevelPresetColumnInfo.INSTANCE,
            DebugLevelApexLogLevelColumnInfo.APEX_CODE_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.APEX_PROFILING_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.CALLOUT_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.DATABASE_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.NBA_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.SYSTEM_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.VALIDATION_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.VISUALFORCE_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.WAVE_INSTANCE,
            DebugLevelApexLogLevelColumnInfo.WORKFLOW_INSTANCE,
    };

    /**
     * Base name for added rows; UniqueNameGenerator picks a variant of it that no current row
     * uses.
     */
    private static final String NEW_DEBUG_LEVEL_NAME = "NewDebugLevel";

    /**
     * IDs of saved rows edited since load; rows without an ID never enter this set.
     */
    private final Set<String> modifiedDebugLevelIds;
    /**
     * IDs of saved rows removed since load.
     */
    private final Set<String> removedDebugLevelIds;

    public DebugLevelsTableModel(@NotNull LogConfigDialog logConfigDialog, @NotNull List<DebugLevel> debugLevels) {
        super(COLUMN_INFOS, getSortedDebugLevels(debugLevels));
        this.modifiedDebugLevelIds = new HashSet<>();
        this.removedDebugLevelIds = new HashSet<>();

        // Because the column objects are shared statics, each new model re-points the dialog-aware
        // ones at its own dialog.
        for (ColumnInfo columnInfo : getColumnInfos()) {
            if (columnInfo instanceof LogConfigDialogAware) {
                final LogConfigDialogAware awareColumnInfo = (LogConfigDialogAware) columnInfo;
                awareColumnInfo.setLogConfigDialog(logConfigDialog);
            }
        }
    }

    /**
     * Copies the input so the caller's list is not reordered, then sorts it. A row for which
     * ApexLogUtil.isRaldeVoDebugLevel is true goes ahead of the other row. Other pairs compare by
     * developer name, case-sensitively, and a null entry compares as a null name.
     */
    @NotNull
    private static List<DebugLevel> getSortedDebugLevels(@NotNull List<DebugLevel> debugLevels) {
        final List<DebugLevel> debugLevelList = new ArrayList<>(debugLevels);

        debugLevelList.sort((o1, o2) -> {
            if (ApexLogUtil.isRaldeVoDebugLevel(o1)) {
                return -1;
            }

            if (ApexLogUtil.isRaldeVoDebugLevel(o2)) {
                return 1;
            }

            final String name1 = o1 != null ? o1.getDeveloperName() : null;
            final String name2 = o2 != null ? o2.getDeveloperName() : null;
            return StringUtil.compare(name1, name2, false);
        });

        return debugLevelList;
    }

    public void addDebugLevel() {
        final Set<String> takenNames = new HashSet<>();
        for (final DebugLevel debugLevel : getItems()) {
            takenNames.add(debugLevel.getDeveloperName());
        }

        // Names of every current row count as taken, including unsaved ones, so repeated adds
        // before a save still get distinct names.
        final String uniqueDebugLevelName = UniqueNameGenerator.generateUniqueName(NEW_DEBUG_LEVEL_NAME, takenNames);

        // we start with a fresh debug level
        final DebugLevel debugLevel = new DebugLevel();
        // The new object has no ID, so getAddedDebugLevels reports it, and edits to it never reach
        // modifiedDebugLevelIds. Its API name and label start out equal.
        debugLevel.setDeveloperName(uniqueDebugLevelName);
        debugLevel.setMasterLabel(uniqueDebugLevelName);
        // Apex code starts at DEBUG and every other category at INFO.
        debugLevel.setApexCode(ApexLogLevel.DEBUG);
        debugLevel.setApexProfiling(ApexLogLevel.INFO);
        debugLevel.setCallout(ApexLogLevel.INFO);
        debugLevel.setDatabase(ApexLogLevel.INFO);
        debugLevel.setNba(ApexLogLevel.INFO);
        debugLevel.setSystem(ApexLogLevel.INFO);
        debugLevel.setWave(ApexLogLevel.INFO);
        debugLevel.setWorkflow(ApexLogLevel.INFO);

        // let's set these preset values
        debugLevel.setValidation(ApexLogLevel.INFO);
        debugLevel.setVisualforce(ApexLogLevel.INFO);

        addRow(debugLevel);
    }

    public void removeDebugLevel(@NotNull DebugLevel debugLevel) {
        // Lookup uses the model's indexOf; an object not in the table is ignored.
        final int index = indexOf(debugLevel);
        if (index < 0) return;

        final DebugLevel removedDebugLevel = getItem(index);
        if (removedDebugLevel != null) {
            // if there's an ID associated with the removed debug level, we
            // have to track the removal
            final String deletedDebugLevelId = removedDebugLevel.getId();
            // A row that was never saved has no ID, so dropping it needs no delete later. For a
            // saved row, the removal supersedes any pending edit, which is why its ID leaves the
            // modified set.
            if (deletedDebugLevelId != null) {
                removedDebugLevelIds.add(deletedDebugLevelId);
                modifiedDebugLevelIds.remove(deletedDebugLevelId);
            }

            removeRow(index);
        }
    }

    @NotNull
    public Set<String> getRemovedDebugLevelIds() {
        // Returns the live set rather than a copy, so later removals show up in it.
        return removedDebugLevelIds;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex, boolean notify) {
        // pass through
        super.setValueAt(value, rowIndex, columnIndex, notify);

        // we'll need to keep track of what rows have been changed
        final DebugLevel debugLevel = getItem(rowIndex);
        final String debugLevelId = debugLevel.getId();
        // Unsaved rows have a null ID, which addIfNotNull skips. Repeated edits to the same row
        // collapse into one set entry.
        ContainerUtil.addIfNotNull(modifiedDebugLevelIds, debugLevelId);
    }

    @NotNull
    public Set<String> getValidationErrors() {
        // The set keeps insertion order. Both checks add the same message text, so the result
        // holds at most one entry however many rows fail.
        final Set<String> validationErrors = new LinkedHashSet<>();

        for (DebugLevel debugLevel : getItems()) {
            // Names are trimmed before the check, so leading or trailing spaces alone don't fail
            // it.
            final String debugLevelName = StringUtil.trim(debugLevel.getDeveloperName());
            if (!DebugLevelNameColumnInfo.isValidDebugLevelName(debugLevelName)) {
                validationErrors.add("The Debug Level API Name can only contain underscores and alphanumeric characters. It must be unique, begin with a letter, not include spaces, not end with an underscore, and not contain two consecutive underscores.");
            }
        }

        if (!DebugLevelNameColumnInfo.hasUniqueDebugLevelNames(this)) {
            validationErrors.add("The Debug Level API Name can only contain underscores and alphanumeric characters. It must be unique, begin with a letter, not include spaces, not end with an underscore, and not contain two consecutive underscores.");
        }

        return validationErrors;
    }

    @NotNull
    public List<DebugLevel> getModifiedDebugLevels() {
        // Walks the current rows rather than the ID set, so the output follows table order and
        // removed rows are left out.
        final List<DebugLevel> modifiedDebugLevels = new LinkedList<>();

        for (DebugLevel debugLevel : getItems()) {
            final String debugLevelId = debugLevel.getId();
            if (modifiedDebugLevelIds.contains(debugLevelId)) {
                modifiedDebugLevels.add(debugLevel);
            }
        }

        return modifiedDebugLevels;
    }

    @NotNull
    public List<DebugLevel> getAddedDebugLevels() {
        // a debug level that has no ID is a *new* apex debug level
        final List<DebugLevel> addedDebugLevels = new LinkedList<>();

        for (DebugLevel debugLevel : getItems()) {
            final String debugLevelId = debugLevel.getId();
            // Both null and empty IDs count as new.
            if (StringUtil.isEmpty(debugLevelId)) {
                addedDebugLevels.add(debugLevel);
            }
        }

        return addedDebugLevels;
    }
}
