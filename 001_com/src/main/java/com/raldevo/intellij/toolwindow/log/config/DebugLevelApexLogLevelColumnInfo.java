/*
 * Editable table column that reads and writes one log category's level on a DebugLevel row. There
 * are ten shared instances, one per supported LogCategory, and each routes valueOf and setValue to
 * the matching DebugLevel getter or setter. Each also supplies a new renderer and combo-box editor
 * for the cell. Reading fills unset levels with a default, while writing changes the DebugLevel in
 * place.
 */
package com.raldevo.intellij.toolwindow.log.config;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.sobject.DebugLevel;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DebugLevelApexLogLevelColumnInfo extends ColumnInfo<DebugLevel, ApexLogLevel> {

    /**
     * Shared singletons. The constructors are private, so these ten are the only instances, each
     * bound to one category.
     */
    public static final DebugLevelApexLogLevelColumnInfo APEX_CODE_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.APEX_CODE);
    public static final DebugLevelApexLogLevelColumnInfo APEX_PROFILING_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.APEX_PROFILING);
    public static final DebugLevelApexLogLevelColumnInfo CALLOUT_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.CALLOUT);
    /**
     * DB and NBA get explicit titles because formatName would produce "Db" and "Nba".
     */
    public static final DebugLevelApexLogLevelColumnInfo DATABASE_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.DB, "Database");
    public static final DebugLevelApexLogLevelColumnInfo NBA_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.NBA, "NBA");
    public static final DebugLevelApexLogLevelColumnInfo SYSTEM_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.SYSTEM);
    public static final DebugLevelApexLogLevelColumnInfo VALIDATION_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.VALIDATION);
    public static final DebugLevelApexLogLevelColumnInfo VISUALFORCE_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.VISUALFORCE);
    public static final DebugLevelApexLogLevelColumnInfo WAVE_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.WAVE);
    public static final DebugLevelApexLogLevelColumnInfo WORKFLOW_INSTANCE = new DebugLevelApexLogLevelColumnInfo(LogCategory.WORKFLOW);

    /**
     * Set once at construction. It decides which DebugLevel property this column maps to in both
     * valueOf and setValue.
     */
    private final LogCategory category;

    private DebugLevelApexLogLevelColumnInfo(@NotNull final LogCategory category, @NotNull final String name) {
        super(name);

        this.category = category;
    }

    private DebugLevelApexLogLevelColumnInfo(@NotNull final LogCategory category) {
        this(category, formatName(category));
    }

    /**
     * Builds a title from the enum name by splitting on underscores, lowercasing and capitalizing
     * each part, and joining the parts with spaces. For example, APEX_PROFILING becomes "Apex
     * Profiling" and WAVE becomes "Wave".
     */
    private static String formatName(@NotNull final LogCategory category) {
        return StringUtil.join(StringUtil.split(category.name(), "_"), part -> StringUtil.capitalize(StringUtil.toLowerCase(part)), " ");
    }

    @Override
    public final Class<?> getColumnClass() {
        return ApexLogLevel.class;
    }

    @Override
    @Nullable
    public final ApexLogLevel valueOf(final DebugLevel debugLevel) {
        // An unset level on the row is shown as a default instead of blank: DEBUG for Apex code
        // and INFO for every other category. A category not listed in the switch also falls
        // through to INFO.
        if (this.category != null)
            switch (this.category) {
                case APEX_CODE: return debugLevel.getApexCode() != null ? debugLevel.getApexCode() : ApexLogLevel.DEBUG;
                case APEX_PROFILING: return debugLevel.getApexProfiling() != null ? debugLevel.getApexProfiling() : ApexLogLevel.INFO;
                case CALLOUT: return debugLevel.getCallout() != null ? debugLevel.getCallout() : ApexLogLevel.INFO;
                case DB: return debugLevel.getDatabase() != null ? debugLevel.getDatabase() : ApexLogLevel.INFO;
                case NBA: return debugLevel.getNba() != null ? debugLevel.getNba() : ApexLogLevel.INFO;
                case SYSTEM: return debugLevel.getSystem() != null ? debugLevel.getSystem() : ApexLogLevel.INFO;
                case VALIDATION: return debugLevel.getValidation() != null ? debugLevel.getValidation() : ApexLogLevel.INFO;
                case VISUALFORCE: return debugLevel.getVisualforce() != null ? debugLevel.getVisualforce() : ApexLogLevel.INFO;
                case WAVE: return debugLevel.getWave() != null ? debugLevel.getWave() : ApexLogLevel.INFO;
                case WORKFLOW: return debugLevel.getWorkflow() != null ? debugLevel.getWorkflow() : ApexLogLevel.INFO;
            }

        return ApexLogLevel.INFO;
    }

    /**
     * A new renderer is returned on each call rather than one shared object, and getEditor below
     * does the same.
     */
    @Override
    @Nullable
    public final TableCellRenderer getRenderer(final DebugLevel debugLevel) {
        return new DebugLevelApexLogLevelCellRenderer();
    }

    @Override
    public final boolean isCellEditable(final DebugLevel debugLevel) {
        return true;
    }

    @Override
    @Nullable
    public final TableCellEditor getEditor(final DebugLevel debugLevel) {
        return new DebugLevelApexLogLevelCellEditor();
    }

    @Override
    public final void setValue(final DebugLevel debugLevel, @Nullable final ApexLogLevel apexLogLevel) {
        // A null selection leaves the row unchanged, so clearing the editor never erases a stored
        // level. The switch mirrors valueOf, so a value written here is read back by the same
        // column.
        if (apexLogLevel != null)
            switch (category) {
                case APEX_CODE: debugLevel.setApexCode(apexLogLevel); break;
                case APEX_PROFILING: debugLevel.setApexProfiling(apexLogLevel); break;
                case CALLOUT: debugLevel.setCallout(apexLogLevel); break;
                case DB: debugLevel.setDatabase(apexLogLevel); break;
                case NBA: debugLevel.setNba(apexLogLevel); break;
                case SYSTEM: debugLevel.setSystem(apexLogLevel); break;
                case VALIDATION: debugLevel.setValidation(apexLogLevel); break;
                case VISUALFORCE: debugLevel.setVisualforce(apexLogLevel); break;
                case WAVE: debugLevel.setWave(apexLogLevel); break;
                case WORKFLOW: debugLevel.setWorkflow(apexLogLevel); break;
            }
    }

}
