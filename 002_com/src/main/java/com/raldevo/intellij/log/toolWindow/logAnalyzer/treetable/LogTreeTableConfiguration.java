/*
 * Defines named, immutable view settings for a log tree table and a catalog of presets that the
 * static initializer builds once. Each configuration holds an ordered, duplicate-free set of
 * columns, the log event types it admits, an optional default sort column, an event column
 * proportion, an auto-expand depth and an optional smart-expand function. A caller asks
 * getSmartExpandAction about each visited node. The function answers SKIP_CHILDREN when the node's
 * subtree adds nothing worth showing, and CONTINUE otherwise. For most presets that have such a
 * function, a subtree adds nothing when the node's total value equals its self value. The presets
 * are then grouped into arrays for default, caller, callee and combined context views.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebugger;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameEvent;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrameLine;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.tree.TreeVisitor;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.sforce.soap.tooling.LogCategory;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every field is final and the collections are copied into private sets, so an instance does not
 * change after construction. The constructors are package-private, so instances come from this
 * package, in particular from the nested preset catalog.
 */
public class LogTreeTableConfiguration {
    /**
     * Presets that do not fix an expansion depth pass this -1 through unchanged as
     * autoExpandTreeLevels. The profiling presets pass an explicit 3 instead.
     */
    public static final int MAX_AUTO_EXPAND_TREE_LEVELS = -1;
    /**
     * The broad views (standard, debug, cumulative usage and every caller or callee analysis) use
     * this value as their event column proportion.
     */
    private static final double ONE_THIRD_EVENT_COLUMN_PROPORTION = 0.33d;
    /**
     * The profiling views (CPU time, memory, both together, and database) use this value as their
     * event column proportion.
     */
    private static final double ONE_HALF_EVENT_COLUMN_PROPORTION = 0.5d;

    private final String name;
    private final String description;
    /**
     * A LinkedHashSet keeps the columns in first-seen order and drops repeats, so the order of the
     * constructor array is the order getColumnInfos returns.
     */
    private final Set<@NotNull LogTreeTableColumnInfo> columnInfos;
    /**
     * When this is null, the configuration names no default sort column. Only the caller and
     * callee analysis presets set it.
     */
    private final @Nullable LogTreeTableColumnInfo defaultSortColumnInfo;
    /**
     * This set holds the log event types the view admits, in first-seen order with duplicates and
     * nulls dropped by the constructor.
     */
    private final Set<@NotNull ApexLogEvent> logEvents;
    private final double eventColumnProportion;
    /**
     * This value is stored as given, either the -1 sentinel or a positive depth such as 3, and is
     * read back through getAutoExpandTreeLevels.
     */
    private final int autoExpandTreeLevels;
    /**
     * When this is null, supportsSmartExpand is false and every node gets CONTINUE. Otherwise it
     * maps a node to SKIP_CHILDREN or CONTINUE.
     */
    private final Function<LogTreeTableNode<?, ?>, TreeVisitor.Action> smartExpandPredicate;

    /**
     * This constructor is for presets with a smart-expand function but no default sort column. It
     * delegates with null in the sort column slot.
     */
    LogTreeTableConfiguration(@NotNull String name,
                              @NotNull String description,
                              @NotNull LogTreeTableColumnInfo[] columnInfos,
                              @NotNull ApexLogEvent[] logEvents,
                              double eventColumnProportion,
                              int autoExpandTreeLevels,
                              @Nullable Function<LogTreeTableNode<?, ?>, TreeVisitor.Action> smartExpandPredicate) {
        // The null in the fourth position is the default sort column, not the smart-expand
        // function, which is still forwarded last.
        this(name, description, columnInfos, null, logEvents, eventColumnProportion, autoExpandTreeLevels, smartExpandPredicate);
    }

    /**
     * This constructor sets neither a default sort column nor a smart-expand function, so
     * configurations made here report supportsSmartExpand as false.
     */
    LogTreeTableConfiguration(@NotNull String name,
                              @NotNull String description,
                              @NotNull LogTreeTableColumnInfo[] columnInfos,
                              @NotNull ApexLogEvent[] logEvents,
                              double eventColumnProportion,
                              int autoExpandTreeLevels) {
        this(name, description, columnInfos, null, logEvents, eventColumnProportion, autoExpandTreeLevels, null);
    }

    /**
     * The suppression covers passing the constructor arrays straight into the varargs parameter of
     * addAllNotNull. The arrays are meant as the element list, not as a single element.
     */
    @SuppressWarnings("ConfusingArgumentToVarargsMethod")
    LogTreeTableConfiguration(@NotNull String name,
                              @NotNull String description,
                              @NotNull LogTreeTableColumnInfo[] columnInfos,
                              @Nullable LogTreeTableColumnInfo defaultSortColumnInfo,
                              @NotNull ApexLogEvent[] logEvents,
                              double eventColumnProportion,
                              int autoExpandTreeLevels,
                              @Nullable Function<LogTreeTableNode<?, ?>, TreeVisitor.Action> smartExpandPredicate) {
        // Both sets are created before they are filled below. Insertion order matters because it
        // later becomes column and event order.
        this.columnInfos = new LinkedHashSet<>();
        this.logEvents = new LinkedHashSet<>();

        this.name = name;
        this.description = description;
        // Null entries are skipped and repeats collapse. For example, {Event, Details, Event} is
        // stored as {Event, Details}.
        ContainerUtil.addAllNotNull(this.columnInfos, columnInfos);
        this.defaultSortColumnInfo = defaultSortColumnInfo;
        // Values are copied out of the caller's array, so changing that array later does not
        // change this configuration.
        ContainerUtil.addAllNotNull(this.logEvents, logEvents);
        this.eventColumnProportion = eventColumnProportion;
        this.autoExpandTreeLevels = autoExpandTreeLevels;
        this.smartExpandPredicate = smartExpandPredicate;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public String getDescription() {
        return description;
    }

    @NotNull
    public ColumnInfo<?, ?>[] getColumnInfos() {
        // toArray with a zero-length array allocates a new array each call, so a caller that
        // reorders or overwrites it leaves the stored set intact.
        return columnInfos.toArray(new ColumnInfo[0]);
    }

    @Nullable
    public LogTreeTableColumnInfo getDefaultSortColumnInfo() {
        return defaultSortColumnInfo;
    }

    @NotNull
    public ApexLogEvent[] getLogEvents() {
        // A fresh array is returned in insertion order, mirroring getColumnInfos.
        return logEvents.toArray(new ApexLogEvent[0]);
    }

    public double getEventColumnProportion() {
        return eventColumnProportion;
    }

    public int getAutoExpandTreeLevels() {
        return autoExpandTreeLevels;
    }

    public boolean supportsSmartExpand() {
        // A configuration built without a function, or with a null one, returns false here.
        return smartExpandPredicate != null;
    }

    @NotNull
    public TreeVisitor.Action getSmartExpandAction(@NotNull LogTreeTableNode<?, ?> node) {
        // With no function the answer is CONTINUE, so a visitor built on this method keeps
        // descending into every node. With a function, the node is passed through unchanged and
        // its answer is returned as is.
        return supportsSmartExpand() ? smartExpandPredicate.apply(node) : TreeVisitor.Action.CONTINUE;
    }

    /**
     * The suppressions cover casts between node generic types in the preset lambdas and
     * nullability checks on the nullable event extractors.
     */
    @SuppressWarnings({"ConstantConditions", "unchecked"})
    public static class LogTreeTableConfigurationPreset {
        // The preset fields are assigned only in the static block below, which sets them in an
        // order that lets later presets reuse earlier predicates.
        public static final LogTreeTableConfiguration STANDARD_LOG;
        public static final LogTreeTableConfiguration DEBUG_ONLY;
        public static final LogTreeTableConfiguration CPU_TIME_AND_MEMORY_PROFILING;
        public static final LogTreeTableConfiguration CPU_TIME_PROFILING;
        public static final LogTreeTableConfiguration MEMORY_PROFILING;
        public static final LogTreeTableConfiguration DATABASE_PROFILING;
        public static final LogTreeTableConfiguration CUMULATIVE_USAGE_LIMITS_AND_PROFILING;
        public static final LogTreeTableConfiguration CALLER_ANALYSIS;
        public static final LogTreeTableConfiguration CALLEE_CPU_TIME_AND_MEMORY_ANALYSIS;
        public static final LogTreeTableConfiguration CALLEE_CPU_TIME_ANALYSIS;
        public static final LogTreeTableConfiguration CALLEE_MEMORY_ANALYSIS;
        public static final LogTreeTableConfiguration CALLEE_DATABASE_ANALYSIS;
        // This array holds the seven general-purpose presets, assigned after all of them exist.
        public static final LogTreeTableConfiguration[] DEFAULT_CONFIGURATIONS;
        public static final LogTreeTableConfiguration[] CALLER_ANALYSIS_CONFIGURATIONS;
        public static final LogTreeTableConfiguration[] CALLEE_ANALYSIS_CONFIGURATIONS;
        // This array is the caller presets followed by the callee presets, five entries in all.
        public static final LogTreeTableConfiguration[] CONTEXT_ANALYSIS_CONFIGURATIONS;

        // This predicate is shared by CPU_TIME_PROFILING and by the combined CPU time and memory
        // predicate.
        private static final Function<LogTreeTableNode<?, ?>, TreeVisitor.Action> CPU_TIME_SMART_EXPAND_PREDICATE;
        // This predicate is shared by MEMORY_PROFILING and by the combined CPU time and memory
        // predicate.
        private static final Function<LogTreeTableNode<?, ?>, TreeVisitor.Action> MEMORY_SMART_EXPAND_PREDICATE;
        private static final Function<LogTreeTableNode<?, ?>, TreeVisitor.Action> CPU_TIME_AND_MEMORY_SMART_EXPAND_PREDICATE;

        // The arrays are merged into one, keeping each event's first position and dropping nulls
        // and repeats. For example, {A, B} and {B, C} give {A, B, C}.
        @NotNull
        @SuppressWarnings("UnusedReturnValue")
        private static ApexLogEvent[] mergeArrays(@NotNull ApexLogEvent[]... arrays) {
            // A LinkedHashSet gives both the deduplication and the stable order in one pass.
            Set<@NotNull ApexLogEvent> set = new LinkedHashSet<>();

            for (@NotNull ApexLogEvent[] array : arrays) {
                ContainerUtil.addAllNotNull(set, array);
            }

            return set.toArray(new ApexLogEvent[0]);
        }

        @NotNull
        @SuppressWarnings("UnusedReturnValue")
        private static ApexLogEvent[] removeElements(@NotNull ApexLogEvent[] array, @NotNull ApexLogEvent... elements) {
            Set<@NotNull ApexLogEvent> set = new LinkedHashSet<>();
            ContainerUtil.addAllNotNull(set, array);
            // Arrays.asList wraps the varargs so that removeAll can take out every occurrence in a
            // single call.
            set.removeAll(Arrays.asList(elements));
            return set.toArray(new ApexLogEvent[0]);
        }

        // Decides whether to hide the children of a stack frame, line or event node by comparing a
        // total metric against a self metric read through the supplied extractors. A value of -1
        // or below counts as unavailable and never causes a skip.
        private static class StandardSmartExpandPredicate implements Function<LogTreeTableNode<?, ?>, TreeVisitor.Action> {
            /**
             * Each delegate kind has its own pair of extractors because frames, lines and events
             * expose their metrics through different overloads.
             */
            private final Function<ApexStackFrame, Long> stackFrameTotalValueExtractor;
            private final Function<ApexStackFrame, Long> stackFrameSelfValueExtractor;
            private final Function<ApexStackFrameLine, Long> stackFrameLineTotalValueExtractor;
            private final Function<ApexStackFrameLine, Long> stackFrameLineSelfValueExtractor;
            /**
             * The event extractors may be null. When either one is null, event nodes are never
             * skipped by this predicate.
             */
            private final Function<ApexStackFrameEvent, Long> stackFrameEventTotalValueExtractor;
            private final Function<ApexStackFrameEvent, Long> stackFrameEventSelfValueExtractor;

            StandardSmartExpandPredicate(@NotNull Function<ApexStackFrame, Long> stackFrameTotalValueExtractor,
                                         @NotNull Function<ApexStackFrame, Long> stackFrameSelfValueExtractor,
                                         @NotNull Function<ApexStackFrameLine, Long> stackFrameLineTotalValueExtractor,
                                         @NotNull Function<ApexStackFrameLine, Long> stackFrameLineSelfValueExtractor,
                                         @Nullable Function<ApexStackFrameEvent, Long> stackFrameEventTotalValueExtractor,
                                         @Nullable Function<ApexStackFrameEvent, Long> stackFrameEventSelfValueExtractor) {
                this.stackFrameTotalValueExtractor = stackFrameTotalValueExtractor;
                this.stackFrameSelfValueExtractor = stackFrameSelfValueExtractor;
                this.stackFrameLineTotalValueExtractor = stackFrameLineTotalValueExtractor;
                this.stackFrameLineSelfValueExtractor = stackFrameLineSelfValueExtractor;
                this.stackFrameEventTotalValueExtractor = stackFrameEventTotalValueExtractor;
                this.stackFrameEventSelfValueExtractor = stackFrameEventSelfValueExtractor;
            }

            /**
             * This constructor builds a predicate that handles only frames and lines.
             * MEMORY_SMART_EXPAND_PREDICATE is built this way, so it answers CONTINUE for every
             * event node.
             */
            StandardSmartExpandPredicate(@NotNull Function<ApexStackFrame, Long> stackFrameTotalValueExtractor,
                                         @NotNull Function<ApexStackFrame, Long> stackFrameSelfValueExtractor,
                                         @NotNull Function<ApexStackFrameLine, Long> stackFrameLineTotalValueExtractor,
                                         @NotNull Function<ApexStackFrameLine, Long> stackFrameLineSelfValueExtractor) {
                this(stackFrameTotalValueExtractor,
                        stackFrameSelfValueExtractor,
                        stackFrameLineTotalValueExtractor,
                        stackFrameLineSelfValueExtractor,
                        null,
                        null);
            }

            @Override
            public TreeVisitor.Action apply(LogTreeTableNode<?, ?> node) {
                // Cumulative profiling and cumulative limit usage nodes are always collapsed. This
                // check comes before the delegate is examined, so their own metrics are never
                // consulted.
                if (node instanceof ApexStackFrameCumulativeProfilingTreeTableNode
                        || node instanceof ApexStackFrameCumulativeLimitUsageTreeTableNode) {
                    return TreeVisitor.Action.SKIP_CHILDREN;
                }

                // Children are skipped when a node's total value is entirely its own self value
                Object delegate = node.getDelegate();

                // Only the first matching delegate type is checked. A delegate of any other type
                // falls through to CONTINUE.
                if (delegate instanceof ApexStackFrame) {
                    ApexStackFrame stackFrame = (ApexStackFrame) delegate;
                    ApexStackFrame.InvokableType invokableType = stackFrame.getInvokableType();

                    // Frames with no invokable type, and code unit frames, are never skipped, so
                    // those levels always stay open for expansion.
                    if (invokableType != null && invokableType != ApexStackFrame.InvokableType.CODE_UNIT) {
                        long totalValue = stackFrameTotalValueExtractor.apply(stackFrame);
                        long selfValue = stackFrameSelfValueExtractor.apply(stackFrame);

                        // When total 12 equals self 12, the frame spent everything in itself and
                        // its children are hidden. With total 12 and self 5 it continues, and with
                        // total -1 it continues because the value is unknown.
                        if (totalValue > -1 && totalValue == selfValue) {
                            return TreeVisitor.Action.SKIP_CHILDREN;
                        }
                    }
                } else if (delegate instanceof ApexStackFrameLine) {
                    ApexStackFrameLine stackFrameLine = (ApexStackFrameLine) delegate;
                    // A line number of -1 or below is not treated as a real line, so its children
                    // are always shown.
                    if (stackFrameLine.getLineNumber() > -1) {
                        long totalValue = stackFrameLineTotalValueExtractor.apply(stackFrameLine);
                        long selfValue = stackFrameLineSelfValueExtractor.apply(stackFrameLine);

                        if (totalValue > -1 && totalValue == selfValue) {
                            return TreeVisitor.Action.SKIP_CHILDREN;
                        }
                    }
                } else if (delegate instanceof ApexStackFrameEvent) {
                    // Both event extractors must be present. A single missing one disables
                    // skipping for events entirely.
                    if (stackFrameEventTotalValueExtractor != null
                            && stackFrameEventSelfValueExtractor != null) {
                        ApexStackFrameEvent stackFrameEvent = (ApexStackFrameEvent) delegate;

                        // Stack frame push events are excluded from skipping, so the events that
                        // open a frame always keep their children visible.
                        if (!ArrayUtil.contains(stackFrameEvent.getLogEvent(), ApexOfflineDebugger.STACK_FRAME_PUSH_EVENTS)) {
                            long totalValue = stackFrameEventTotalValueExtractor.apply(stackFrameEvent);
                            long selfValue = stackFrameEventSelfValueExtractor.apply(stackFrameEvent);

                            if (totalValue > -1 && totalValue == selfValue) {
                                return TreeVisitor.Action.SKIP_CHILDREN;
                            }
                        }
                    }
                }

                return TreeVisitor.Action.CONTINUE;
            }
        }

        // Collapses aggregate nodes in the callee views when the wrapped predicate holds. Any node
        // that is not an aggregate node gets CONTINUE.
        private static class CalleeSmartExpandPredicate implements Function<LogTreeTableNode<?, ?>, TreeVisitor.Action> {
            private final Predicate<AggregateTreeTableNode<?, ?>> smartExpandPredicate;

            /**
             * The caller supplies the full test. The combined CPU time and memory callee preset
             * and the database callee preset use this form to require several equal pairs at once.
             */
            CalleeSmartExpandPredicate(@NotNull Predicate<AggregateTreeTableNode<?, ?>> smartExpandPredicate) {
                this.smartExpandPredicate = smartExpandPredicate;
            }

            CalleeSmartExpandPredicate(@NotNull Function<AggregateTreeTableNode<?, ?>, Long> totalValueExtractor,
                                       @NotNull Function<AggregateTreeTableNode<?, ?>, Long> selfValueExtractor) {
                // The test built here holds only when both values are present and equal. For
                // example, total 40 and self 40 gives true, total 40 and self 25 gives false, and
                // a null on either side gives false.
                this.smartExpandPredicate = node -> {
                    Long totalValue = totalValueExtractor.apply(node);
                    Long selfValue = selfValueExtractor.apply(node);

                    // Objects.equals compares the boxed values by their numeric content, not by
                    // reference.
                    return totalValue != null
                            && selfValue != null
                            && Objects.equals(totalValue, selfValue);
                };
            }

            @Override
            public TreeVisitor.Action apply(LogTreeTableNode<?, ?> node) {
                if (node instanceof AggregateTreeTableNode<?, ?>) {
                    AggregateTreeTableNode<?, ?> aggregateTreeTableNode = (AggregateTreeTableNode<?, ?>) node;

                    // A true result hides the node's children. A false result keeps the node
                    // expandable.
                    if (smartExpandPredicate.test(aggregateTreeTableNode)) {
                        return TreeVisitor.Action.SKIP_CHILDREN;
                    }
                }

                return TreeVisitor.Action.CONTINUE;
            }
        }

        static {
            // This preset shows every event type with the three basic columns and has no
            // smart-expand function.
            STANDARD_LOG = new LogTreeTableConfiguration(
                    "Standard Log",
                    "Standard log review  with event, details, and timestamp columns and all event types.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            DetailsColumnInfo.INSTANCE,
                            TimestampColumnInfo.INSTANCE
                    },
                    ApexLogEvent.values(),
                    ONE_THIRD_EVENT_COLUMN_PROPORTION,
                    MAX_AUTO_EXPAND_TREE_LEVELS
            );

            // This preset uses the same three columns as STANDARD_LOG but restricts the events to
            // the user debug set.
            DEBUG_ONLY = new LogTreeTableConfiguration(
                    "Debug Only",
                    "Shows only USER_DEBUG events.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            DetailsColumnInfo.INSTANCE,
                            TimestampColumnInfo.INSTANCE
                    },
                    ApexLogEvent.USER_DEBUG_LOG_EVENTS,
                    ONE_THIRD_EVENT_COLUMN_PROPORTION,
                    MAX_AUTO_EXPAND_TREE_LEVELS
            );

            // Each reference resolves to a getDuration overload for frames, lines or events, so
            // all three delegate kinds are covered. Event nodes can therefore be skipped by this
            // predicate.
            CPU_TIME_SMART_EXPAND_PREDICATE = new StandardSmartExpandPredicate(
                    TotalDurationColumnInfo.INSTANCE::getDuration,
                    SelfDurationColumnInfo.INSTANCE::getDuration,
                    TotalDurationColumnInfo.INSTANCE::getDuration,
                    SelfDurationColumnInfo.INSTANCE::getDuration,
                    TotalDurationColumnInfo.INSTANCE::getDuration,
                    SelfDurationColumnInfo.INSTANCE::getDuration
            );

            // Only four extractors are passed, so the event extractors are null and this predicate
            // never skips event nodes.
            MEMORY_SMART_EXPAND_PREDICATE = new StandardSmartExpandPredicate(
                    TotalHeapColumnInfo.INSTANCE::getBytesUsed,
                    SelfHeapColumnInfo.INSTANCE::getBytesUsed,
                    TotalHeapColumnInfo.INSTANCE::getBytesUsed,
                    SelfHeapColumnInfo.INSTANCE::getBytesUsed
            );

            // A node is collapsed only when both predicates say SKIP_CHILDREN. The memory
            // predicate runs only if the CPU one already skipped. Because memory never skips
            // events, event nodes are always kept open here, apart from cumulative nodes, which
            // both predicates skip.
            CPU_TIME_AND_MEMORY_SMART_EXPAND_PREDICATE = (node) -> {
                return CPU_TIME_SMART_EXPAND_PREDICATE.apply(node) == TreeVisitor.Action.SKIP_CHILDREN
                        && MEMORY_SMART_EXPAND_PREDICATE.apply(node) == TreeVisitor.Action.SKIP_CHILDREN
                        ? TreeVisitor.Action.SKIP_CHILDREN
                        : TreeVisitor.Action.CONTINUE;
            };

            // This preset and the ones that follow must be built after the predicates above. The
            // constructor stores the reference it is given, so a still-null predicate would leave
            // supportsSmartExpand false.
            CPU_TIME_AND_MEMORY_PROFILING = new LogTreeTableConfiguration(
                    "CPU Time and Memory Profiling",
                    "Optimized for CPU time and memory profiling.",
                    new LogTreeTableColumnInfo[]{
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
                    3,
                    CPU_TIME_AND_MEMORY_SMART_EXPAND_PREDICATE
            );

            // This preset has the same event set as the combined profiling preset minus the three
            // heap events, and it shows only the duration columns.
            CPU_TIME_PROFILING = new LogTreeTableConfiguration(
                    "CPU Time Profiling",
                    "Optimized for CPU time profiling.",
                    new LogTreeTableColumnInfo[]{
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
                    3,
                    CPU_TIME_SMART_EXPAND_PREDICATE
            );

            // This preset admits only the three heap events, so the tree holds allocation and
            // deallocation entries and their enclosing structure as defined elsewhere.
            MEMORY_PROFILING = new LogTreeTableConfiguration(
                    "Memory Profiling",
                    "Log view optimized for memory profiling.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            DetailsColumnInfo.INSTANCE,
                            TotalHeapColumnInfo.INSTANCE,
                            SelfHeapColumnInfo.INSTANCE
                    },
                    new ApexLogEvent[]{
                            ApexLogEvent.HEAP_ALLOCATE,
                            ApexLogEvent.HEAP_DEALLOCATE,
                            ApexLogEvent.BULK_HEAP_ALLOCATE
                    },
                    ONE_HALF_EVENT_COLUMN_PROPORTION,
                    3,
                    MEMORY_SMART_EXPAND_PREDICATE
            );

            // This preset shows database work with the five limit usage columns. Its function
            // collapses a frame or line only when none of those limits moved while it ran.
            DATABASE_PROFILING = new LogTreeTableConfiguration(
                    "Database Profiling",
                    "Optimized for query and DML profiling.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            DetailsColumnInfo.INSTANCE,
                            LimitUsageColumnInfo.SOQL_INSTANCE,
                            LimitUsageColumnInfo.SOQL_ROWS_INSTANCE,
                            LimitUsageColumnInfo.AGGS_INSTANCE,
                            LimitUsageColumnInfo.DML_INSTANCE,
                            LimitUsageColumnInfo.DML_ROWS_INSTANCE
                    },
                    new ApexLogEvent[]{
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
                    3,
                    (node) -> {
                        // As in StandardSmartExpandPredicate, cumulative nodes are collapsed
                        // before their delegate is examined.
                        if (node instanceof ApexStackFrameCumulativeProfilingTreeTableNode
                                || node instanceof ApexStackFrameCumulativeLimitUsageTreeTableNode) {
                            return TreeVisitor.Action.SKIP_CHILDREN;
                        }

                        Object delegate = node.getDelegate();
                        if (delegate instanceof ApexStackFrame || delegate instanceof ApexStackFrameLine) {
                            // This list repeats the limit columns of this preset and has to stay
                            // in step with it, or the skip test will check a different set of
                            // limits than the one displayed.
                            LimitUsageColumnInfo[] columnInfos = new LimitUsageColumnInfo[]{
                                    LimitUsageColumnInfo.SOQL_INSTANCE,
                                    LimitUsageColumnInfo.SOQL_ROWS_INSTANCE,
                                    LimitUsageColumnInfo.AGGS_INSTANCE,
                                    LimitUsageColumnInfo.DML_INSTANCE,
                                    LimitUsageColumnInfo.DML_ROWS_INSTANCE,
                            };

                            // Children are skipped only when no tracked limit changes between the beginning and the end
                            for (LimitUsageColumnInfo columnInfo : columnInfos) {
                                // Any failing limit returns CONTINUE immediately. Reaching the end
                                // of the loop means every limit matched.
                                if (delegate instanceof ApexStackFrame) {
                                    ApexStackFrame stackFrame = (ApexStackFrame) delegate;
                                    ApexStackFrame.InvokableType invokableType = stackFrame.getInvokableType();

                                    // Frames with no invokable type, and code unit frames, return
                                    // CONTINUE on the first iteration, so they always stay
                                    // expandable.
                                    if (invokableType != null && invokableType != ApexStackFrame.InvokableType.CODE_UNIT) {
                                        // The true and false arguments select the usage recorded
                                        // at the start and at the end of the frame. Only the first
                                        // element of each pair is compared.
                                        Pair<Integer, Integer> beginningUsage = stackFrame.getLimitUsage(columnInfo.getLimitName(), true);
                                        Pair<Integer, Integer> endUsage = stackFrame.getLimitUsage(columnInfo.getLimitName(), false);

                                        // Missing usage data on either side keeps the node open,
                                        // because no conclusion can be drawn. For example, SOQL
                                        // usage of (3, 100) at the start and (3, 100) at the end
                                        // passes this limit, while (4, 100) at the end returns
                                        // CONTINUE.
                                        if (beginningUsage == null || endUsage == null) {
                                            return TreeVisitor.Action.CONTINUE;
                                        } else if (!Objects.equals(beginningUsage.getFirst(), endUsage.getFirst())) {
                                            return TreeVisitor.Action.CONTINUE;
                                        }
                                    } else {
                                        return TreeVisitor.Action.CONTINUE;
                                    }
                                } else if (delegate instanceof ApexStackFrameLine) {
                                    ApexStackFrameLine stackFrameLine = (ApexStackFrameLine) delegate;
                                    // Only a line number of exactly -1 is excluded here. Such
                                    // lines always stay expandable.
                                    if (stackFrameLine.getLineNumber() != -1) {
                                        Pair<Integer, Integer> beginningUsage = stackFrameLine.getLimitUsage(columnInfo.getLimitName(), true);
                                        Pair<Integer, Integer> endUsage = stackFrameLine.getLimitUsage(columnInfo.getLimitName(), false);

                                        if (beginningUsage == null || endUsage == null) {
                                            return TreeVisitor.Action.CONTINUE;
                                        } else if (!Objects.equals(beginningUsage.getFirst(), endUsage.getFirst())) {
                                            return TreeVisitor.Action.CONTINUE;
                                        }
                                    } else {
                                        return TreeVisitor.Action.CONTINUE;
                                    }
                                }
                            }

                            // This is reached only when all five limits have equal start and end
                            // values, so the subtree did no tracked database work.
                            return TreeVisitor.Action.SKIP_CHILDREN;
                        }

                        // Delegates that are neither frames nor lines, such as individual events,
                        // are always left expandable.
                        return TreeVisitor.Action.CONTINUE;
                    }
            );

            // This preset has no smart-expand function and no fixed depth. It shows only the
            // execution, code unit and cumulative usage and profiling events with the reported and
            // observed metric columns.
            CUMULATIVE_USAGE_LIMITS_AND_PROFILING = new LogTreeTableConfiguration(
                    "Cumulative Usage Limits and Profiling",
                    "Optimized for cumulative usage limits and profiling data review.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            DetailsColumnInfo.INSTANCE,
                            CumulativeProfilingMetricColumnInfo.REPORTED_COUNT_INSTANCE,
                            CumulativeProfilingMetricColumnInfo.OBSERVED_COUNT_INSTANCE,
                            CumulativeProfilingMetricColumnInfo.REPORTED_DURATION_INSTANCE,
                            CumulativeProfilingMetricColumnInfo.OBSERVED_DURATION_INSTANCE
                    },
                    new ApexLogEvent[]{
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
                    MAX_AUTO_EXPAND_TREE_LEVELS
            );

            // This preset sorts by caller duration by default and collapses aggregate entries that
            // are not worth drilling into.
            CALLER_ANALYSIS = new LogTreeTableConfiguration(
                    "Caller Analysis",
                    "Optimized for caller resource usage analysis.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            AggregateCountColumnInfo.CALLER_INVOCATION_COUNT_INSTANCE,
                            AggregateCountColumnInfo.CALLER_DURATION_INSTANCE,
                            AggregateCountColumnInfo.CALLER_HEAP_INSTANCE,
                            AggregateCountColumnInfo.CALLER_SOQL_INSTANCE,
                            AggregateCountColumnInfo.CALLER_SOQL_ROWS_INSTANCE,
                            AggregateCountColumnInfo.CALLER_AGGS_INSTANCE,
                            AggregateCountColumnInfo.CALLER_DML_INSTANCE,
                            AggregateCountColumnInfo.CALLER_DML_ROWS_INSTANCE
                    },
                    AggregateCountColumnInfo.CALLER_DURATION_INSTANCE,
                    ApexLogEvent.values(),
                    ONE_THIRD_EVENT_COLUMN_PROPORTION,
                    MAX_AUTO_EXPAND_TREE_LEVELS,
                    (node) -> {
                        if (node instanceof AggregateTreeTableNode<?, ?>) {
                            AggregateTreeTableNode<?, ?> aggregateTreeTableNode = (AggregateTreeTableNode<?, ?>) node;

                            // Don't show entries that only get invoked a single time
                            if (aggregateTreeTableNode.getInvocationCount() < 2) {
                                return TreeVisitor.Action.SKIP_CHILDREN;
                            } else if (aggregateTreeTableNode.getChildCount() == 1
                                    && aggregateTreeTableNode.getChildAt(0).isLeaf()
                                    && aggregateTreeTableNode.getChildAt(0) instanceof AggregateTreeTableNode<?, ?>
                                    && ((AggregateTreeTableNode<?, ?>) aggregateTreeTableNode.getChildAt(0)).getInvocationCount() == aggregateTreeTableNode.getInvocationCount()) {
                                // Don't show entries with a single self-only path
                                return TreeVisitor.Action.SKIP_CHILDREN;
                            }
                        }

                        return TreeVisitor.Action.CONTINUE;
                    }
            );

            // This preset sorts by callee total duration. The supplied test collapses a node only
            // when both duration and heap have total equal to self.
            CALLEE_CPU_TIME_AND_MEMORY_ANALYSIS = new LogTreeTableConfiguration(
                    "CPU Time and Memory Analysis",
                    "Optimized for callee CPU time and memory usage analysis.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            AggregateCountColumnInfo.CALLEE_INVOCATION_COUNT_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_DURATION_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_DURATION_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_HEAP_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_HEAP_INSTANCE
                    },
                    AggregateCountColumnInfo.CALLEE_TOTAL_DURATION_INSTANCE,
                    ApexLogEvent.values(),
                    ONE_THIRD_EVENT_COLUMN_PROPORTION,
                    MAX_AUTO_EXPAND_TREE_LEVELS,
                    new CalleeSmartExpandPredicate(
                            (node) -> node.getTotalDuration() == node.getSelfDuration()
                                    && node.getTotalBytesUsed() == node.getSelfBytesUsed()
                    )
            );

            // This preset sorts by callee total duration and collapses a node when its total
            // duration equals its self duration, with both values present.
            CALLEE_CPU_TIME_ANALYSIS = new LogTreeTableConfiguration(
                    "CPU Time Analysis",
                    "Optimized for callee CPU time usage analysis.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            AggregateCountColumnInfo.CALLEE_INVOCATION_COUNT_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_DURATION_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_DURATION_INSTANCE
                    },
                    AggregateCountColumnInfo.CALLEE_TOTAL_DURATION_INSTANCE,
                    ApexLogEvent.values(),
                    ONE_THIRD_EVENT_COLUMN_PROPORTION,
                    MAX_AUTO_EXPAND_TREE_LEVELS,
                    new CalleeSmartExpandPredicate(
                            AggregateTreeTableNode::getTotalDuration,
                            AggregateTreeTableNode::getSelfDuration
                    )
            );

            // This preset sorts by callee total heap and collapses a node when its total bytes
            // used equal its self bytes used, with both values present.
            CALLEE_MEMORY_ANALYSIS = new LogTreeTableConfiguration(
                    "Memory Analysis",
                    "Optimized for callee memory usage analysis.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            AggregateCountColumnInfo.CALLEE_INVOCATION_COUNT_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_HEAP_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_HEAP_INSTANCE
                    },
                    AggregateCountColumnInfo.CALLEE_TOTAL_HEAP_INSTANCE,
                    ApexLogEvent.values(),
                    ONE_THIRD_EVENT_COLUMN_PROPORTION,
                    MAX_AUTO_EXPAND_TREE_LEVELS,
                    new CalleeSmartExpandPredicate(
                            AggregateTreeTableNode::getTotalBytesUsed,
                            AggregateTreeTableNode::getSelfBytesUsed
                    )
            );

            // This preset sorts by callee total SOQL queries. All five total and self pairs have
            // to match before a node's children are hidden.
            CALLEE_DATABASE_ANALYSIS = new LogTreeTableConfiguration(
                    "Database Analysis",
                    "Optimized for callee database resource usage analysis.",
                    new LogTreeTableColumnInfo[]{
                            EventColumnInfo.INSTANCE,
                            AggregateCountColumnInfo.CALLEE_INVOCATION_COUNT_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_SOQL_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_SOQL_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_SOQL_ROWS_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_SOQL_ROWS_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_AGGS_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_AGGS_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_DML_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_DML_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_TOTAL_DML_ROWS_INSTANCE,
                            AggregateCountColumnInfo.CALLEE_SELF_DML_ROWS_INSTANCE
                    },
                    AggregateCountColumnInfo.CALLEE_TOTAL_SOQL_INSTANCE,
                    ApexLogEvent.values(),
                    ONE_THIRD_EVENT_COLUMN_PROPORTION,
                    MAX_AUTO_EXPAND_TREE_LEVELS,
                    new CalleeSmartExpandPredicate(
                            (node) -> node.getTotalSoqlQueries() == node.getSelfSoqlQueries()
                                    && node.getTotalSoqlRows() == node.getSelfSoqlRows()
                                    && node.getTotalAggregations() == node.getSelfAggregations()
                                    && node.getDmlStatements() == node.getSelfDmlStatements()
                                    && node.getDmlRows() == node.getSelfDmlRows()
                    )
            );

            // This array is filled only after all seven presets exist. Building it earlier would
            // store null entries.
            DEFAULT_CONFIGURATIONS = new LogTreeTableConfiguration[]{
                    STANDARD_LOG,
                    DEBUG_ONLY,
                    CPU_TIME_AND_MEMORY_PROFILING,
                    CPU_TIME_PROFILING,
                    MEMORY_PROFILING,
                    DATABASE_PROFILING,
                    CUMULATIVE_USAGE_LIMITS_AND_PROFILING
            };

            CALLER_ANALYSIS_CONFIGURATIONS = new LogTreeTableConfiguration[]{
                    CALLER_ANALYSIS
            };

            CALLEE_ANALYSIS_CONFIGURATIONS = new LogTreeTableConfiguration[]{
                    CALLEE_CPU_TIME_AND_MEMORY_ANALYSIS,
                    CALLEE_CPU_TIME_ANALYSIS,
                    CALLEE_MEMORY_ANALYSIS,
                    CALLEE_DATABASE_ANALYSIS
            };

            // ArrayUtil.mergeArrays concatenates its inputs, giving CALLER_ANALYSIS followed by
            // the four callee presets.
            CONTEXT_ANALYSIS_CONFIGURATIONS = ArrayUtil.mergeArrays(
                    CALLER_ANALYSIS_CONFIGURATIONS,
                    CALLEE_ANALYSIS_CONFIGURATIONS
            );
        }
    }
}
