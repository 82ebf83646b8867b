/*
 * Holds the editable DebugLevel rows for the log configuration dialog and tracks what must be
 * saved. It records ids of edited rows that have an id, ids of removed rows that had one, and
 * treats rows without an id as additions. The constructor sorts the incoming levels and hands the
 * dialog to each column implementing LogConfigDialogAware. Callers can then read
 * getValidationErrors, getAddedDebugLevels, getModifiedDebugLevels and getRemovedDebugLevelIds to
 * apply the changes.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

import com.raldevo.intellij.common.ui.ColumnInfoAwareListTableModel;
import com.raldevo.intellij.log.util.ApexLogUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.UniqueNameGenerator;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.sobject.DebugLevel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DebugLevelsTableModel extends ColumnInfoAwareListTableModel<DebugLevel> {

    /**
     * This order is the table's column order: name, preset, then one column per log category.
     */
    private static final ColumnInfo[] COLUMN_INFOS = new ColumnInfo[] {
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
        DebugLevelApexLogLevelColumnInfo.WORKFLOW_INSTANCE
    };
    private static final String NEW_DEBUG_LEVEL_NAME = "NewDebugLevel";

    /**
     * Ids of existing rows edited through setValueAt; rows without an id never enter this set.
     */
    private final Set<String> modifiedDebugLevelIds = new HashSet<>();
    /**
     * Ids of removed rows that had an id; a removed row without an id is simply dropped.
     */
    private final Set<String> removedDebugLevelIds = new HashSet<>();

    public DebugLevelsTableModel(@NotNull LogConfigDialog logConfigDialog, @NotNull List<DebugLevel> debugLevels) {
        // The model holds the sorted copy, so the caller's list keeps its order.
        super(DebugLevelsTableModel.COLUMN_INFOS, getSortedDebugLevels(debugLevels));
        for (ColumnInfo columnInfo : getColumnInfos()) {
            if (columnInfo instanceof LogConfigDialogAware) {
                ((LogConfigDialogAware) columnInfo).setLogConfigDialog(logConfigDialog);
            }
        }
    }

    // Illuminated Cloud's own debug level first, the rest by developer name
    private static @NotNull List<DebugLevel> getSortedDebugLevels(@NotNull List<DebugLevel> debugLevels) {
        List<DebugLevel> sortedLevels = new ArrayList<>(debugLevels);
        sortedLevels.sort((Comparator<DebugLevel>) (o1, o2) -> {
            if (ApexLogUtil.isRaldeVoDebugLevel(o1)) {
                return -1;
            } else if (ApexLogUtil.isRaldeVoDebugLevel(o2)) {
                return 1;
            }
            // The comparison is case-sensitive, so "Beta" sorts before "alpha" because 'B' has a
            // lower code than 'a'.
            return StringUtil.compare(o1 != null ? o1.getDeveloperName() : null, o2 != null ? o2.getDeveloperName() : null, false);
        });
        return sortedLevels;
    }

    public void addDebugLevel() {
        Set<String> debugLevelNames = new HashSet<>();
        for (DebugLevel debugLevel : getItems()) {
            debugLevelNames.add(debugLevel.getDeveloperName());
        }
        // Produces a name that is not in the current set, starting from NewDebugLevel.
        String debugLevelName = UniqueNameGenerator.generateUniqueName(DebugLevelsTableModel.NEW_DEBUG_LEVEL_NAME, debugLevelNames);
        // The new row has no id, so getAddedDebugLevels reports it, and its edits never enter the
        // modified set.
        DebugLevel debugLevel = new DebugLevel();
        debugLevel.setDeveloperName(debugLevelName);
        debugLevel.setMasterLabel(debugLevelName);
        // Apex Code starts at DEBUG and every other category at INFO, so no category of a new row
        // starts out null.
        debugLevel.setApexCode(ApexLogLevel.DEBUG);
        debugLevel.setApexProfiling(ApexLogLevel.INFO);
        debugLevel.setCallout(ApexLogLevel.INFO);
        debugLevel.setDatabase(ApexLogLevel.INFO);
        debugLevel.setNba(ApexLogLevel.INFO);
        debugLevel.setSystem(ApexLogLevel.INFO);
        debugLevel.setWave(ApexLogLevel.INFO);
        debugLevel.setWorkflow(ApexLogLevel.INFO);
        debugLevel.setValidation(ApexLogLevel.INFO);
        debugLevel.setVisualforce(ApexLogLevel.INFO);
        addRow(debugLevel);
    }

    public void removeDebugLevel(@NotNull DebugLevel debugLevel) {
        // indexOf gives -1 when the level is not a row, and then nothing changes.
        int row = indexOf(debugLevel);
        if (row > -1) {
            DebugLevel item = getItem(row);
            if (item != null) {
                String id = item.getId();
                if (id != null) {
                    this.removedDebugLevelIds.add(id);
                    // Removed from the modified set so that a deleted level is not also reported
                    // as modified.
                    this.modifiedDebugLevelIds.remove(id);
                }
                removeRow(row);
            }
        }
    }

    public @NotNull Set<String> getRemovedDebugLevelIds() {
        // Returns the live set rather than a copy, so later removals show up in it.
        return this.removedDebugLevelIds;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column, boolean notify) {
        super.setValueAt(aValue, row, column, notify);
        DebugLevel debugLevel = getItem(row);
        String id = debugLevel.getId();
        // addIfNotNull skips rows without an id, which are reported as added instead.
        ContainerUtil.addIfNotNull(this.modifiedDebugLevelIds, id);
    }

    public @NotNull Set<String> getValidationErrors() {
        // Both checks add the same message, and a set collapses duplicates. For example, three bad
        // names plus a clash yield a single error.
        Set<String> errors = new LinkedHashSet<>();
        for (DebugLevel debugLevel : getItems()) {
            // Only the trimmed name is checked; the stored name stays as typed.
            String developerName = StringUtil.trim(debugLevel.getDeveloperName());
            if (!DebugLevelNameColumnInfo.isValidDebugLevelName(developerName)) {
                errors.add("The Debug Level API Name can only contain underscores and alphanumeric characters. It must be unique, begin with a letter, not include spaces, not end with an underscore, and not contain two consecutive underscores.");
            }
        }
        // Uniqueness is checked across all rows at once, separately from the per-row format check.
        if (!DebugLevelNameColumnInfo.hasUniqueDebugLevelNames(this)) {
            errors.add("The Debug Level API Name can only contain underscores and alphanumeric characters. It must be unique, begin with a letter, not include spaces, not end with an underscore, and not contain two consecutive underscores.");
        }
        return errors;
    }

    public @NotNull List<DebugLevel> getModifiedDebugLevels() {
        List<DebugLevel> modifiedDebugLevels = new LinkedList<>();
        for (DebugLevel debugLevel : getItems()) {
            String id = debugLevel.getId();
            // Rows without an id have a null id, and null is never added to the set, so only
            // edited existing rows are returned.
            if (this.modifiedDebugLevelIds.contains(id)) {
                modifiedDebugLevels.add(debugLevel);
            }
        }
        return modifiedDebugLevels;
    }

    public @NotNull List<DebugLevel> getAddedDebugLevels() {
        List<DebugLevel> addedDebugLevels = new LinkedList<>();
        for (DebugLevel debugLevel : getItems()) {
            // isEmpty treats null and "" alike, so any row without an id counts as added, whether
            // or not it was edited.
            if (StringUtil.isEmpty(debugLevel.getId())) {
                addedDebugLevels.add(debugLevel);
            }
        }
        return addedDebugLevels;
    }

}
