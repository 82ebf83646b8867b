/*
 * Defines named views of a parsed Apex log tree table. Each view bundles a title, a description,
 * the ordered columns to show, the log event types to include, the width share of the event column
 * and how many tree levels to expand. The nested preset class builds the ready-made views once,
 * when it is first loaded. Some of their event lists are composed from whole log categories with
 * mergeArrays and removeElements. Getters return fresh arrays copied from private
 * insertion-ordered sets, so callers see the preset's order and cannot change a shared preset
 * through them.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.log.ApexLogEvent;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.LogCategory;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class LogTreeTableConfiguration {
    /**
     * Passed as autoExpandTreeLevels by the presets that do not use the fixed depth of 3. It is
     * public so that code reading getAutoExpandTreeLevels can compare against it.
     */
    public static final int MAX_AUTO_EXPAND_TREE_LEVELS = -1;
    /**
     * Used as eventColumnProportion: general presets use one third, while profiling and database
     * presets use one half.
     */
    private static final double ONE_THIRD_EVENT_COLUMN_PROPORTION = .33d;
    private static final double ONE_HALF_EVENT_COLUMN_PROPORTION = .50d;

    private final String name;
    private final String description;
    /**
     * Both sets are LinkedHashSets filled by the constructor. They keep the order of the arrays
     * passed in, skip nulls and collapse repeats.
     */
    private final Set<LogTreeTableColumnInfo> columnInfos;
    private final Set<ApexLogEvent> logEvents;
    private final double eventColumnProportion;
    private final int autoExpandTreeLevels;

    /**
     * Holds the built-in configurations, each a single shared instance created when this class
     * initialises.
     */
    public static class LogTreeTableConfigurationPreset {
        /**
         * Uses every ApexLogEvent value, so no event type is filtered out.
         */
        public static final LogTreeTableConfiguration STANDARD_LOG = new LogTreeTableConfiguration(
                "Standard Log",
                "Standard log review  with event, details, and timestamp columns and all event types.",
                new LogTreeTableColumnInfo[] {
                        EventColumnInfo.INSTANCE,
                        DetailsColumnInfo.INSTANCE,
                        TimestampColumnInfo.INSTANCE
                },
                ApexLogEvent.values(),
                ONE_THIRD_EVENT_COLUMN_PROPORTION,
                MAX_AUTO_EXPAND_TREE_LEVELS);

        /**
         * Same three columns as STANDARD_LOG, but limited to ApexLogEvent.USER_DEBUG_LOG_EVENTS.
         */
        public static final LogTreeTableConfiguration DEBUG_ONLY = new LogTreeTableConfiguration(
                "Debug Only",
                "Shows only USER_DEBUG events.",
                new LogTreeTableColumnInfo[] {
                        EventColumnInfo.INSTANCE,
                        DetailsColumnInfo.INSTANCE,
                        TimestampColumnInfo.INSTANCE
                },
                ApexLogEvent.USER_DEBUG_LOG_EVENTS,
                ONE_THIRD_EVENT_COLUMN_PROPORTION,
                MAX_AUTO_EXPAND_TREE_LEVELS);

        /**
         * Merges the events of four categories in the order APEX_CODE, APEX_PROFILING, SYSTEM,
         * VISUALFORCE; an event found in several categories keeps only its first position. Adds
         * time and heap columns and gives the event column half the width.
         */
        public static final LogTreeTableConfiguration CPU_TIME_AND_MEMORY_PROFILING = new LogTreeTableConfiguration(
                "CPU Time and Memory Profiling",
                "Optimized for CPU time and memory profiling.",
                new LogTreeTableColumnInfo[] {
                        EventColumnInfo.INSTANCE,
                        DetailsColumnInfo.INSTANCE,
                        TimestampColumnInfo.INSTANCE,
                        TimeSinceStartColumnInfo.INSTANCE,
                        TotalDurationColumnInfo.INSTANCE,
                        SelfDurationColumnInfo.INSTANCE,
                        TotalHeapColumnInfo.INSTANCE,
                        SelfHeapColumnInfo.INSTANCE
                },
                mergeArrays(
                        ApexLogEvent.forCategory(LogCategory.APEX_CODE),
                        ApexLogEvent.forCategory(LogCategory.APEX_PROFILING),
                        ApexLogEvent.forCategory(LogCategory.SYSTEM),
                        ApexLogEvent.forCategory(LogCategory.VISUALFORCE)
                ),
                ONE_HALF_EVENT_COLUMN_PROPORTION,
                3);

        /**
         * Starts from the same category merge as CPU_TIME_AND_MEMORY_PROFILING, then removes the
         * three heap events and leaves out both heap columns.
         */
        public static final LogTreeTableConfiguration CPU_TIME_PROFILING = new LogTreeTableConfiguration(
                "CPU Time Profiling",
                "Optimized for CPU time profiling.",
                new LogTreeTableColumnInfo[] {
                        EventColumnInfo.INSTANCE,
                        DetailsColumnInfo.INSTANCE,
                        TimestampColumnInfo.INSTANCE,
                        TimeSinceStartColumnInfo.INSTANCE,
                        TotalDurationColumnInfo.INSTANCE,
                        SelfDurationColumnInfo.INSTANCE
                },
                removeElements(
                        mergeArrays(
                                ApexLogEvent.forCategory(LogCategory.APEX_CODE),
                                ApexLogEvent.forCategory(LogCategory.APEX_PROFILING),
                                ApexLogEvent.forCategory(LogCategory.SYSTEM),
                                ApexLogEvent.forCategory(LogCategory.VISUALFORCE)
                        ),
                        ApexLogEvent.HEAP_ALLOCATE,
                        ApexLogEvent.HEAP_DEALLOCATE,
                        ApexLogEvent.BULK_HEAP_ALLOCATE
                ),
                ONE_HALF_EVENT_COLUMN_PROPORTION,
                3);

        /**
         * The complement of CPU_TIME_PROFILING's heap removal: only the three heap events, shown
         * with heap columns and no time columns.
         */
        public static final LogTreeTableConfiguration MEMORY_PROFILING = new LogTreeTableConfiguration(
                "Memory Profiling",
                "Log view optimized for memory profiling.",
                new LogTreeTableColumnInfo[] {
                        EventColumnInfo.INSTANCE,
                        DetailsColumnInfo.INSTANCE,
                        TotalHeapColumnInfo.INSTANCE,
                        SelfHeapColumnInfo.INSTANCE
                },
                new ApexLogEvent[] {
                        ApexLogEvent.HEAP_ALLOCATE,
                        ApexLogEvent.HEAP_DEALLOCATE,
                        ApexLogEvent.BULK_HEAP_ALLOCATE
                },
                ONE_HALF_EVENT_COLUMN_PROPORTION,
                3);

        /**
         * Query and DML boundaries plus limit-usage and exception events, shown against five
         * LimitUsageColumnInfo columns.
         */
        public static final LogTreeTableConfiguration DATABASE_PROFILING = new LogTreeTableConfiguration(
                "Database Profiling",
                "Optimized for query and DML profiling.",
                new LogTreeTableColumnInfo[] {
                        EventColumnInfo.INSTANCE,
                        DetailsColumnInfo.INSTANCE,
                        LimitUsageColumnInfo.SOQL_INSTANCE,
                        LimitUsageColumnInfo.SOQL_ROWS_INSTANCE,
                        LimitUsageColumnInfo.AGGS_INSTANCE,
                        LimitUsageColumnInfo.DML_INSTANCE,
                        LimitUsageColumnInfo.DML_ROWS_INSTANCE
                },
                new ApexLogEvent[] {
                        ApexLogEvent.SOQL_EXECUTE_BEGIN,
                        ApexLogEvent.SOQL_EXECUTE_END,
                        ApexLogEvent.DML_BEGIN,
                        ApexLogEvent.DML_END,
                        ApexLogEvent.LIMIT_USAGE,
                        ApexLogEvent.LIMIT_USAGE_FOR_NS,
                        ApexLogEvent.CUMULATIVE_LIMIT_USAGE,
                        ApexLogEvent.CUMULATIVE_LIMIT_USAGE_END,
                        ApexLogEvent.EXCEPTION_THROWN
                },
                ONE_HALF_EVENT_COLUMN_PROPORTION,
                3);

        /**
         * Execution and code-unit boundaries with cumulative limit and profiling events, shown
         * against cumulative count and duration columns.
         */
        public static final LogTreeTableConfiguration CUMULATIVE_USAGE_LIMITS_AND_PROFILING = new LogTreeTableConfiguration(
                "Cumulative Usage Limits and Profiling",
                "Optimized for cumulative usage limits and profiling data review.",
                new LogTreeTableColumnInfo[] {
                        EventColumnInfo.INSTANCE,
                        DetailsColumnInfo.INSTANCE,
                        CumulativeExecutionCountColumnInfo.INSTANCE,
                        CumulativeDurationColumnInfo.INSTANCE
                },
                new ApexLogEvent[] {
                        ApexLogEvent.EXECUTION_STARTED,
                        ApexLogEvent.EXECUTION_FINISHED,
                        ApexLogEvent.CODE_UNIT_STARTED,
                        ApexLogEvent.CODE_UNIT_FINISHED,
                        ApexLogEvent.CUMULATIVE_LIMIT_USAGE,
                        ApexLogEvent.CUMULATIVE_LIMIT_USAGE_END,
                        ApexLogEvent.LIMIT_USAGE_FOR_NS,
                        ApexLogEvent.TOTAL_EMAIL_RECIPIENTS_QUEUED,
                        ApexLogEvent.STATIC_VARIABLE_LIST,
                        ApexLogEvent.CUMULATIVE_PROFILING_BEGIN,
                        ApexLogEvent.CUMULATIVE_PROFILING,
                        ApexLogEvent.CUMULATIVE_PROFILING_END
                },
                ONE_THIRD_EVENT_COLUMN_PROPORTION,
                MAX_AUTO_EXPAND_TREE_LEVELS);

        /**
         * Concatenates the arrays without repeats, keeping first-seen order and skipping nulls.
         * For example, {A, B} and {B, C} give {A, B, C}.
         */
        @NotNull
        private static ApexLogEvent[] mergeArrays(@NotNull ApexLogEvent[]... arrays) {
            Set<ApexLogEvent> set = new LinkedHashSet<ApexLogEvent>();

            for(ApexLogEvent[] array : arrays) {
                ContainerUtil.addAllNotNull(set, array);
            }

            ApexLogEvent[] array = set.toArray(new ApexLogEvent[]{});

            return array;
        }

        /**
         * Copies array without nulls or repeats, then drops each listed element while keeping the
         * rest in order. For example, {A, B, C} minus B gives {A, C}; elements that are not
         * present are ignored.
         */
        @NotNull
        private static ApexLogEvent[] removeElements(@NotNull ApexLogEvent[] array, @NotNull ApexLogEvent... elementsToRemove) {
            Set<ApexLogEvent> set = new LinkedHashSet<ApexLogEvent>();
            ContainerUtil.addAllNotNull(set, array);

            set.removeAll(Arrays.asList(elementsToRemove));

            ApexLogEvent[] result = set.toArray(new ApexLogEvent[] {});

            return result;
        }
    }

    /**
     * Package-private, so instances come from the presets or this package. Null entries are
     * skipped and repeats keep their first position.
     */
    LogTreeTableConfiguration(
            @NotNull String name,
            @NotNull String description,
            @NotNull LogTreeTableColumnInfo[] columnInfos,
            @NotNull ApexLogEvent[] logEvents,
            double eventColumnProportion,
            int autoExpandTreeLevels) {
        this.columnInfos = new LinkedHashSet<LogTreeTableColumnInfo>();
        this.logEvents = new LinkedHashSet<ApexLogEvent>();

        this.name = name;
        this.description = description;
        ContainerUtil.addAllNotNull(this.columnInfos, columnInfos);
        ContainerUtil.addAllNotNull(this.logEvents, logEvents);
        this.eventColumnProportion = eventColumnProportion;
        this.autoExpandTreeLevels = autoExpandTreeLevels;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public String getDescription() {
        return description;
    }

    /**
     * Builds a new array on each call, in the order the columns were given.
     */
    @NotNull
    public ColumnInfo[] getColumnInfos() {
        ColumnInfo[] array = columnInfos.toArray(new ColumnInfo[] {});

        return array;
    }

    /**
     * Builds a new array on each call, so a caller may change it without affecting this
     * configuration.
     */
    @NotNull
    public ApexLogEvent[] getLogEvents() {
        ApexLogEvent[] array = logEvents.toArray(new ApexLogEvent[] {});

        return array;
    }

    public double getEventColumnProportion() {
        return eventColumnProportion;
    }

    /**
     * Either a level count such as 3 or MAX_AUTO_EXPAND_TREE_LEVELS (-1).
     */
    public int getAutoExpandTreeLevels() {
        return autoExpandTreeLevels;
    }
}
