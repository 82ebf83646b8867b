/*
 * Turns the raw text of an Apex debug log into a header and a list of execution units, each
 * holding the parsed entries in the order they appear. ParsedApexLog.parse sends the first line to
 * ApexLogHeader.parse. Every later line goes to ApexLogEntry.parse, and the EXECUTION_STARTED and
 * EXECUTION_FINISHED events decide where a new execution unit begins. Lines that do not parse as
 * entries are joined onto the last parameter of the most recent ordinary entry through
 * extendLastParameter. The private constructor then drops any unit that has no entries.
 * ApexLogEvent gives each known event name a category and a level, and names it does not know
 * become UNKNOWN.
 */
package com.raldevo.client;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.LogCategoryLevel;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parsed Apex log.
 */
public class ParsedApexLog {

    /**
     * Shared by the outer and nested classes: a warning for an EXECUTION_FINISHED with no open
     * unit and for header pairs that are not known enum names, a debug message for lines that are
     * not entries.
     */
    private static final Logger LOG = Logger.getInstance(ParsedApexLog.class);

    /**
     * Throws IllegalArgumentException when the split gives no lines, and passes on the exception
     * from ApexLogHeader.parse for a bad header. Example: after the header come
     * "T|EXECUTION_STARTED", "T|USER_DEBUG|[5]|DEBUG|hello", "world" and "T|EXECUTION_FINISHED".
     * The result is one unit with three entries, where the USER_DEBUG entry's last parameter is
     * "hello\nworld". The empty unit opened after the finish marker is dropped by the constructor.
     */
    public static @NotNull ParsedApexLog parse(@NotNull final String logString) {
        // Each element keeps its own line terminator, so the trimTrailing calls below are what
        // remove it, together with any trailing whitespace.
        final String[] logLines = StringUtil.splitByLinesKeepSeparators(logString);
        if (logLines == null || logLines.length == 0) {
            throw new IllegalArgumentException("Failed to parse empty log.");
        }
        // Only the first line is read as the header; a malformed one stops the whole parse.
        final String headerLine = StringUtil.trimTrailing(logLines[0]);
        final ApexLogHeader header = ApexLogHeader.parse(headerLine);
        final List<ApexLogExecutionUnit> executionUnits = new LinkedList<>();
        // currentExecutionUnit stays null until the first entry arrives. lastLogEntry is the only
        // target for continuation lines, and null means such lines are discarded.
        ApexLogExecutionUnit currentExecutionUnit = null;
        ApexLogEntry lastLogEntry = null;
        // Starts at index 1 because index 0 was used for the header.
        for (int i = 1, numLines = logLines.length; i < numLines; i++) {
            // Because of the trailing trim, a continuation line loses its trailing spaces before
            // it is joined.
            final String logLine = StringUtil.trimTrailing(logLines[i]);
            // A continuation line that itself contains '|' still parses as an entry. If its second
            // part is not an event name, it becomes an UNKNOWN entry rather than part of the
            // previous parameter.
            final ApexLogEntry logEntry = ApexLogEntry.parse(logLine);
            // if we failed to parse a log entry then this is likely a multi line log entry
            if (logEntry != null) {
                final ApexLogEvent event = logEntry.getEvent();
                // each execution unit starts with the logged event EXECUTION_STARTED
                if (ApexLogEvent.EXECUTION_STARTED == event) {
                    currentExecutionUnit = new ApexLogExecutionUnit();
                    executionUnits.add(currentExecutionUnit);
                    currentExecutionUnit.addLogEntry(logEntry);
                    // Resetting here means continuation lines right after a start marker are
                    // discarded. They are neither appended to the marker entry nor to an entry
                    // from the previous unit.
                    lastLogEntry = null;
                    // each execution unit ends with the logged event EXECUTION_FINISHED, after which a new execution
                    // unit is started; if there is no current execution unit the entry is dropped with a warning
                } else if (ApexLogEvent.EXECUTION_FINISHED == event) {
                    if (currentExecutionUnit != null) {
                        currentExecutionUnit.addLogEntry(logEntry);
                    } else {
                        LOG.warn("Received " + ApexLogEvent.EXECUTION_FINISHED + " when currentExecutionUnit is null.");
                    }
                    // A new unit is opened after every finish marker, even at the end of the log.
                    // Such trailing empty units are removed later by the constructor.
                    currentExecutionUnit = new ApexLogExecutionUnit();
                    executionUnits.add(currentExecutionUnit);
                    // As with the start marker, lines following the finish marker have no entry to
                    // extend until an ordinary entry appears.
                    lastLogEntry = null;
                    // otherwise, just toss the log entry on the current execution unit
                } else {
                    // events received before any EXECUTION_STARTED event go into an implicitly created execution unit
                    if (currentExecutionUnit == null) {
                        // Entries before any start marker, or any entry after a finish marker,
                        // land here; the second case reuses the unit the finish branch already
                        // opened.
                        currentExecutionUnit = new ApexLogExecutionUnit();
                        executionUnits.add(currentExecutionUnit);
                    }
                    currentExecutionUnit.addLogEntry(logEntry);
                    // Only ordinary entries become continuation targets; marker entries never do.
                    lastLogEntry = logEntry;
                }
                // if we receive a 'null' log entry, this is likely one of those multi line log entries, handle
                // appropriately
            } else if (lastLogEntry != null) {
                // The private method is reachable because the outer class may access private
                // members of its nested classes.
                lastLogEntry.extendLastParameter(logLine);
            }
        }
        return new ParsedApexLog(header, executionUnits);
    }

    private final ApexLogHeader header;
    /**
     * Holds only units that have at least one entry, in log order.
     */
    private final List<ApexLogExecutionUnit> executionUnits;

    /**
     * Copies the non-empty units into a new list, so the list built by parse is not kept. Example:
     * units with 3, 0 and 2 entries leave two units here.
     */
    private ParsedApexLog(@NotNull final ApexLogHeader header, @NotNull final List<ApexLogExecutionUnit> executionUnits) {
        this.header = header;
        this.executionUnits = new LinkedList<>();
        // clean out any execution units w/o any contents
        for (final ApexLogExecutionUnit executionUnit : executionUnits) {
            if (!ContainerUtil.isEmpty(executionUnit.getLogEntries())) {
                this.executionUnits.add(executionUnit);
            }
        }
    }

    public @NotNull ApexLogHeader getHeader() {
        return header;
    }

    public @NotNull List<ApexLogExecutionUnit> getExecutionUnits() {
        // Returns the internal list itself, so changes made by a caller are seen by this object.
        return executionUnits;
    }

    /**
     * The log header of format:
     * <apiVersion><whitespace>(?:<logCategory>','<logCategoryLevel>';')*
     */
    public static class ApexLogHeader {

        /**
         * The header must split on a space into exactly two parts, the API version and the level
         * list. Otherwise IllegalArgumentException is thrown. Example: "40.0
         * APEX_CODE,DEBUG;DB,INFO" gives version "40.0" and the map {APEX_CODE=DEBUG, DB=INFO}.
         */
        public static @NotNull ApexLogHeader parse(@NotNull final String headerString) {
            final List<String> headerComponents = StringUtil.split(headerString, " ");
            if (ContainerUtil.isEmpty(headerComponents) || headerComponents.size() != 2) {
                throw new IllegalArgumentException("Invalid Apex log header: " + headerString);
            }
            final String apiVersion = headerComponents.get(0);
            // A LinkedHashMap keeps the pairs in header order, which toString relies on to write
            // them back in the same sequence.
            final Map<LogCategory, LogCategoryLevel> logLevels = new LinkedHashMap<>();
            final String semicolonDelimitedLogLevels = headerComponents.get(1);
            // Each semicolon-separated item should be a "category,level" pair. An item that does
            // not split into exactly two comma parts is skipped without a warning.
            final List<String> commaDelimitedLogLevels = StringUtil.split(semicolonDelimitedLogLevels, ";");
            if (!ContainerUtil.isEmpty(commaDelimitedLogLevels)) {
                for (final String commaDelimitedLogLevel : commaDelimitedLogLevels) {
                    final List<String> logLevelComponents = StringUtil.split(commaDelimitedLogLevel, ",");
                    if (ContainerUtil.isEmpty(logLevelComponents) || logLevelComponents.size() != 2) {
                        continue;
                    }
                    final String logCategoryString = logLevelComponents.get(0);
                    final String logCategoryLevelString = logLevelComponents.get(1);
                    try {
                        // valueOf is case-sensitive and throws IllegalArgumentException for any
                        // name that is not a constant. This is caught below, so one unknown pair
                        // only drops that pair.
                        final LogCategory logCategory = LogCategory.valueOf(logCategoryString);
                        final LogCategoryLevel logCategoryLevel = LogCategoryLevel.valueOf(logCategoryLevelString);
                        // If a category repeats, the later level replaces the earlier one, but the
                        // key keeps its first position in the map.
                        logLevels.put(logCategory, logCategoryLevel);
                    } catch (IllegalArgumentException e) {
                        // the category or level is not known to the LogCategory/LogCategoryLevel enums; warn and skip it
                        LOG.warn("Failed to find log category = " + logCategoryString + ", log category level = " + logCategoryLevelString + ".");
                    }
                }
            }
            return new ApexLogHeader(apiVersion, logLevels);
        }

        private final String apiVersion;
        private final Map<LogCategory, LogCategoryLevel> logLevels;

        private ApexLogHeader(@NotNull final String apiVersion, @NotNull final Map<LogCategory, LogCategoryLevel> logLevels) {
            this.apiVersion = apiVersion;
            this.logLevels = logLevels;
        }

        public @NotNull String getApiVersion() {
            return apiVersion;
        }

        public @NotNull Map<LogCategory, LogCategoryLevel> getLogLevels() {
            // Returns the internal map, so caller changes are seen by this object.
            return logLevels;
        }

        @Override
        public String toString() {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(apiVersion).append(" ");
            if (logLevels != null && !logLevels.isEmpty()) {
                stringBuilder.append(StringUtil.join(
                    logLevels.entrySet(),
                    new Function<Map.Entry<LogCategory, LogCategoryLevel>, String>() {
                        @Override
                        public String fun(Map.Entry<LogCategory, LogCategoryLevel> entry) {
                            final LogCategory logCategory = entry.getKey();
                            final LogCategoryLevel logCategoryLevel = entry.getValue();
                            return logCategory.name() + "," + logCategoryLevel.name();
                        }
                    },
                    ";"
                ));
            }
            return stringBuilder.toString();
        }
    }

    /**
     * A log entry of format:
     * <timestamp>'|'<apexLogEvent>(?:'|'<logEntryParameters>)*
     *
     * This log entry class is also used to represent a "multiline" log entry
     */
    public static class ApexLogEntry {

        /**
         * Returns null, not an exception, when the line gives fewer than two '|' parts; parse
         * reads that as a continuation line. Example: "T|USER_DEBUG|[5]|DEBUG|hi" gives timestamp
         * "T", event USER_DEBUG and parameters ["[5]", "DEBUG", "hi"].
         */
        public static @Nullable ApexLogEntry parse(@NotNull final String entryString) {
            final List<String> entryComponents = StringUtil.split(entryString, "|");
            if (ContainerUtil.isEmpty(entryComponents) || entryComponents.size() <= 1) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Failed to parse entry: " + entryString);
                }
                return null;
            }
            final String timestamp = entryComponents.get(0);
            final String event = entryComponents.get(1);
            // subList is only a view of the split result, but the constructor copies it into the
            // entry's own list.
            final List<String> parameters = entryComponents.size() > 2
                ? entryComponents.subList(2, entryComponents.size())
                : Collections.<String>emptyList();
            return new ApexLogEntry(timestamp, event, parameters);
        }

        private final String timestamp;
        private final ApexLogEvent event;
        /**
         * Kept in a mutable LinkedList because extendLastParameter rewrites or appends its last
         * element.
         */
        private final List<String> parameters;

        /**
         * Builds an entry directly with an empty parameter list, without going through the string
         * parser.
         */
        public ApexLogEntry(@NotNull final String timestamp, @NotNull final ApexLogEvent event) {
            this.parameters = new LinkedList<>();
            this.timestamp = timestamp;
            this.event = event;
        }

        /**
         * An event name that matches no ApexLogEvent constant becomes UNKNOWN, and the name itself
         * is not stored.
         */
        private ApexLogEntry(
            @NotNull final String timestamp,
            @NotNull final String event,
            @NotNull final List<String> parameters)
        {
            this.parameters = new LinkedList<>();
            this.timestamp = timestamp;
            ApexLogEvent parsedEvent;
            try {
                parsedEvent = ApexLogEvent.valueOf(event);
            } catch (IllegalArgumentException e) {
                // we'll indicate the "UNKNOWN" event type in this case
                parsedEvent = ApexLogEvent.UNKNOWN;
            }
            this.event = parsedEvent;
            // addAllNotNull copies the parameters and leaves out null elements.
            ContainerUtil.addAllNotNull(this.parameters, parameters);
        }

        public @NotNull String getTimestamp() {
            return timestamp;
        }

        public @NotNull ApexLogEvent getEvent() {
            return event;
        }

        public @NotNull List<String> getParameters() {
            // Returns the live list, which later continuation lines can still change through
            // extendLastParameter.
            return parameters;
        }

        /**
         * Joins a continuation line onto the last parameter with a newline. Example: ["[5]",
         * "DEBUG", "hello"] plus "world" becomes [..., "hello\nworld"]. When there is no
         * parameter, or the last one is empty, a new parameter "\n" + text is added, but only if
         * the text is not empty. An empty line after a non-empty parameter still adds "\n", so
         * blank lines inside a message are kept.
         */
        private void extendLastParameter(@NotNull final String parameterExtension) {
            // getLastItem gives null for an empty list, and isNotEmpty treats that null as empty,
            // which sends the call to the else branch.
            String lastParameter = ContainerUtil.getLastItem(parameters);
            if (StringUtil.isNotEmpty(lastParameter)) {
                lastParameter += "\n" + parameterExtension;
                parameters.set(parameters.size() - 1, lastParameter);
            } else if (StringUtil.isNotEmpty(parameterExtension)) {
                parameters.add("\n" + parameterExtension);
            }
        }

        @Override
        public String toString() {
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(timestamp).append("|").append(event);
            if (!ContainerUtil.isEmpty(parameters)) {
                for (final String parameter : parameters) {
                    stringBuilder.append("|").append(parameter);
                }
            }
            return stringBuilder.toString();
        }
    }

    /**
     * The log entries belonging to a single execution unit.
     */
    public static class ApexLogExecutionUnit {

        /**
         * Entries are kept in the order parse adds them, including the start and finish markers.
         */
        private final List<ApexLogEntry> logEntries = new LinkedList<>();

        /**
         * parse only calls this with non-null entries.
         */
        public void addLogEntry(final ApexLogEntry logEntry) {
            logEntries.add(logEntry);
        }

        public List<ApexLogEntry> getLogEntries() {
            return logEntries;
        }

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            for (ApexLogEntry logEntry : logEntries) {
                stringBuilder.append(logEntry.toString()).append("\n");
            }
            return stringBuilder.toString();
        }
    }

    /**
     * Enumeration of APEX log events.
     */
    public static enum ApexLogEvent {
        /**
         * Each constant is paired with a LogCategory and a LogCategoryLevel, which its getters
         * return. ApexLogEntry finds a constant with valueOf on the event text, so a constant name
         * must match the log's event name exactly to be recognised.
         */
        BULK_HEAP_ALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
        CALLOUT_REQUEST(LogCategory.CALLOUT, LogCategoryLevel.INFO),
        CALLOUT_RESPONSE(LogCategory.CALLOUT, LogCategoryLevel.INFO),
        CODE_UNIT_FINISHED(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        CODE_UNIT_STARTED(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        CONSTRUCTOR_ENTRY(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
        CONSTRUCTOR_EXIT(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
        CUMULATIVE_LIMIT_USAGE(LogCategory.APEX_PROFILING, LogCategoryLevel.INFO),
        CUMULATIVE_LIMIT_USAGE_END(LogCategory.APEX_PROFILING, LogCategoryLevel.INFO),
        CUMULATIVE_PROFILING(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
        CUMULATIVE_PROFILING_BEGIN(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
        CUMULATIVE_PROFILING_END(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
        DML_BEGIN(LogCategory.DB, LogCategoryLevel.INFO),
        DML_END(LogCategory.DB, LogCategoryLevel.INFO),
        EMAIL_QUEUE(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
        ENTERING_MANAGED_PKG(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
        EXCEPTION_THROWN(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        /**
         * parse matches this constant to close the current unit and open the next one.
         */
        EXECUTION_FINISHED(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        /**
         * parse matches this constant to start a new unit and make that entry its first.
         */
        EXECUTION_STARTED(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        FATAL_ERROR(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        FLOW_ACTIONCALL_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_ASSIGNMENT_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_BULK_ELEMENT_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
        FLOW_BULK_ELEMENT_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_BULK_ELEMENT_END(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
        FLOW_CREATE_INTERVIEW_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        FLOW_CREATE_INTERVIEW_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        FLOW_CREATE_INTERVIEW_ERROR(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
        FLOW_ELEMENT_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
        FLOW_ELEMENT_DEFERRED(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
        FLOW_ELEMENT_END(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
        FLOW_ELEMENT_ERROR(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
        FLOW_ELEMENT_FAULT(LogCategory.WORKFLOW, LogCategoryLevel.WARN),
        FLOW_INTERVIEW_PAUSED(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        FLOW_INTERVIEW_RESUMED(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        FLOW_LOOP_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_RULE_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_START_INTERVIEW_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        FLOW_START_INTERVIEW_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        FLOW_START_INTERVIEWS_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        FLOW_START_INTERVIEWS_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        FLOW_START_INTERVIEWS_ERROR(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
        FLOW_SUBFLOW_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_VALUE_ASSIGNMENT(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_WAIT_EVENT_RESUMING_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_WAIT_EVENT_WAITING_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_WAIT_RESUMING_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        FLOW_WAIT_WAITING_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
        HEAP_ALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
        HEAP_DEALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
        HEAP_DUMP(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
        IDEAS_QUERY_EXECUTE(LogCategory.DB, LogCategoryLevel.FINEST),
        LIMIT_USAGE_FOR_NS(LogCategory.APEX_PROFILING, LogCategoryLevel.FINEST),
        METHOD_ENTRY(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
        METHOD_EXIT(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
        POP_TRACE_FLAGS(LogCategory.SYSTEM, LogCategoryLevel.INFO),
        PUSH_NOTIFICATION_INVALID_APP(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        PUSH_NOTIFICATION_INVALID_CERTIFICATE(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        PUSH_NOTIFICATION_INVALID_NOTIFICATION(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
        PUSH_NOTIFICATION_NO_DEVICES(LogCategory.APEX_CODE, LogCategoryLevel.DEBUG),
        PUSH_NOTIFICATION_NOT_ENABLED(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
        PUSH_NOTIFICATION_SENT(LogCategory.APEX_CODE, LogCategoryLevel.DEBUG),
        PUSH_TRACE_FLAGS(LogCategory.SYSTEM, LogCategoryLevel.INFO),
        QUERY_MORE_BEGIN(LogCategory.DB, LogCategoryLevel.INFO),
        QUERY_MORE_END(LogCategory.DB, LogCategoryLevel.INFO),
        QUERY_MORE_ITERATIONS(LogCategory.DB, LogCategoryLevel.INFO),
        SAVEPOINT_ROLLBACK(LogCategory.DB, LogCategoryLevel.INFO),
        SAVEPOINT_SET(LogCategory.DB, LogCategoryLevel.INFO),
        SCRIPT_EXECUTION(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
        SLA_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        SLA_EVAL_MILESTONE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        SLA_NULL_START_DATE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        SLA_PROCESS_CASE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        SOQL_EXECUTE_BEGIN(LogCategory.DB, LogCategoryLevel.INFO),
        SOQL_EXECUTE_END(LogCategory.DB, LogCategoryLevel.INFO),
        STACK_FRAME_VARIABLE_LIST(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
        STATEMENT_EXECUTE(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
        STATIC_VARIABLE_LIST(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
        SYSTEM_CONSTRUCTOR_ENTRY(LogCategory.SYSTEM, LogCategoryLevel.FINE),
        SYSTEM_CONSTRUCTOR_EXIT(LogCategory.SYSTEM, LogCategoryLevel.FINE),
        SYSTEM_METHOD_ENTRY(LogCategory.SYSTEM, LogCategoryLevel.FINE),
        SYSTEM_METHOD_EXIT(LogCategory.SYSTEM, LogCategoryLevel.FINE),
        SYSTEM_MODE_ENTER(LogCategory.SYSTEM, LogCategoryLevel.INFO),
        SYSTEM_MODE_EXIT(LogCategory.SYSTEM, LogCategoryLevel.INFO),
        TESTING_LIMITS(LogCategory.APEX_PROFILING, LogCategoryLevel.INFO),
        TOTAL_EMAIL_RECIPIENTS_QUEUED(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
        USER_DEBUG(LogCategory.APEX_CODE, LogCategoryLevel.DEBUG),
        VALIDATION_ERROR(LogCategory.VALIDATION, LogCategoryLevel.INFO),
        VALIDATION_FAIL(LogCategory.VALIDATION, LogCategoryLevel.INFO),
        VALIDATION_FORMULA(LogCategory.VALIDATION, LogCategoryLevel.INFO),
        VALIDATION_PASS(LogCategory.VALIDATION, LogCategoryLevel.INFO),
        VALIDATION_RULE(LogCategory.VALIDATION, LogCategoryLevel.INFO),
        VARIABLE_ASSIGNMENT(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
        VARIABLE_SCOPE_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
        VARIABLE_SCOPE_END(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
        VF_APEX_CALL(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
        VF_DESERIALIZE_VIEWSTATE_BEGIN(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
        VF_DESERIALIZE_VIEWSTATE_END(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
        VF_EVALUATE_FORMULA_BEGIN(LogCategory.VISUALFORCE, LogCategoryLevel.FINER),
        VF_EVALUATE_FORMULA_END(LogCategory.VISUALFORCE, LogCategoryLevel.FINER),
        VF_PAGE_MESSAGE(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
        VF_SERIALIZE_VIEWSTATE_BEGIN(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
        VF_SERIALIZE_VIEWSTATE_END(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
        WF_ACTION(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_ACTION_TASK(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_ACTIONS_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_APPROVAL(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_APPROVAL_REMOVE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_APPROVAL_SUBMIT(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_ASSIGN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_CRITERIA_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_CRITERIA_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_EMAIL_ALERT(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_EMAIL_SENT(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_ENQUEUE_ACTIONS(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_ESCALATION_ACTION(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_ESCALATION_RULE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_EVAL_ENTRY_CRITERIA(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_FIELD_UPDATE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_FLOW_ACTION_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_FLOW_ACTION_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
        WF_FLOW_ACTION_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_FLOW_ACTION_ERROR(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
        WF_FLOW_ACTION_ERROR_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
        WF_FORMULA(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_HARD_REJECT(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_NEXT_APPROVER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_NO_PROCESS_FOUND(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_OUTBOUND_MSG(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_PROCESS_NODE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_REASSIGN_RECORD(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_RESPONSE_NOTIFY(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_RULE_ENTRY_ORDER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_RULE_EVAL_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_RULE_EVAL_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_RULE_EVAL_VALUE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_RULE_FILTER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_RULE_INVOCATION(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_RULE_NOT_EVALUATED(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_SOFT_REJECT(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_SPOOL_ACTION_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_TIME_TRIGGER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        WF_TIME_TRIGGERS_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
        /**
         * Fallback for any event name that matches no other constant; ApexLogEntry assigns it when
         * valueOf fails.
         */
        UNKNOWN(LogCategory.APEX_CODE, LogCategoryLevel.ERROR);

        private final LogCategory category;
        /**
         * The level paired with the event when the constant is declared, returned by
         * getMinimumLogLevel.
         */
        private final LogCategoryLevel minimumLogLevel;

        private ApexLogEvent(
            @NotNull final LogCategory category,
            @NotNull final LogCategoryLevel minimumLogLevel)
        {
            this.category = category;
            this.minimumLogLevel = minimumLogLevel;
        }

        public @NotNull LogCategory getCategory() {
            return category;
        }

        public @NotNull LogCategoryLevel getMinimumLogLevel() {
            return minimumLogLevel;
        }
    }
}
