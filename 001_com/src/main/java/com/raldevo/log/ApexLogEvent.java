/*
 * Catalogues Salesforce Apex debug log event types, pairing each constant with the Tooling API
 * LogCategory it belongs to and the LogCategoryLevel stored as its minimum level. The constructor
 * fixes these pairs when the class loads, and the two getters read them back. forCategory scans
 * every constant in declaration order and returns those whose category is identical to the one
 * asked for. USER_DEBUG_LOG_EVENTS holds a hand-picked set of the user debug variants. No state
 * exists beyond the constants themselves, so calls need no particular order.
 */
package com.raldevo.log;

import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.LogCategoryLevel;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Apex Logs fall into certain categories with certain severity levels depending on what
 * information is being displayed.
 */
public enum ApexLogEvent {

    /**
     * Constants are listed alphabetically except UNKNOWN, and values(), ordinal() and the output
     * of forCategory all follow that declaration order; inserting a constant anywhere shifts the
     * ordinals of every later one. The WAVE entries are spread through the list, so
     * forCategory(LogCategory.WAVE) collects them from here, the middle and the end alike.
     */
    APP_CONTAINER_INITIATED(LogCategory.WAVE, LogCategoryLevel.FINE),
    ASSET_DIFF_DETAIL(LogCategory.WAVE, LogCategoryLevel.FINEST),
    ASSET_DIFF_SUMMARY(LogCategory.WAVE, LogCategoryLevel.FINE),
    /**
     * The two BULK_ entries share APEX_CODE but differ in level, INFO against FINEST; category and
     * level are set independently per constant and are never derived from the name.
     */
    BULK_COUNTABLE_STATEMENT_EXECUTE(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    BULK_HEAP_ALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
    /**
     * CALLOUT holds these four and the five XDS_ entries at the end, so
     * forCategory(LogCategory.CALLOUT) returns nine events, in that order.
     */
    CALLOUT_REQUEST(LogCategory.CALLOUT, LogCategoryLevel.INFO),
    CALLOUT_REQUEST_FINALIZE(LogCategory.CALLOUT, LogCategoryLevel.FINEST),
    CALLOUT_REQUEST_PREPARE(LogCategory.CALLOUT, LogCategoryLevel.FINEST),
    CALLOUT_RESPONSE(LogCategory.CALLOUT, LogCategoryLevel.INFO),
    /**
     * The begin and end markers of code units and executions, FATAL_ERROR, the invalid push
     * notification cases, USER_DEBUG_ERROR, USER_INFO and UNKNOWN all carry the same pair,
     * APEX_CODE with ERROR. Code that must tell these events apart has to use the constant itself,
     * not its category and level.
     */
    CODE_UNIT_FINISHED(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
    CODE_UNIT_STARTED(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
    CONSTRUCTOR_ENTRY(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
    CONSTRUCTOR_EXIT(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
    /**
     * APEX_PROFILING events range from INFO for the cumulative limit usage markers and
     * TESTING_LIMITS to FINEST for LIMIT_USAGE, LIMIT_USAGE_FOR_NS and REFERENCED_OBJECT_LIST, so
     * one category spans several levels.
     */
    CUMULATIVE_LIMIT_USAGE(LogCategory.APEX_PROFILING, LogCategoryLevel.INFO),
    CUMULATIVE_LIMIT_USAGE_END(LogCategory.APEX_PROFILING, LogCategoryLevel.INFO),
    CUMULATIVE_PROFILING(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
    CUMULATIVE_PROFILING_BEGIN(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
    CUMULATIVE_PROFILING_END(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
    /**
     * DB groups the DML, SOQL, SOSL, query-more and savepoint events at INFO, with
     * IDEAS_QUERY_EXECUTE as the one FINEST entry in that category.
     */
    DML_BEGIN(LogCategory.DB, LogCategoryLevel.INFO),
    DML_END(LogCategory.DB, LogCategoryLevel.INFO),
    /**
     * Duplicate detection and duplicate rule filter events are filed under SYSTEM, not DB; of them
     * only the match invocation details entry sits at DEBUG.
     */
    DUPLICATE_DETECTION_BEGIN(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    DUPLICATE_DETECTION_END(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    DUPLICATE_DETECTION_MATCH_INVOCATION_DETAILS(LogCategory.SYSTEM, LogCategoryLevel.DEBUG),
    DUPLICATE_DETECTION_MATCH_INVOCATION_SUMMARY(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    DUPLICATE_DETECTION_RULE_INVOCATION(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    DUPLICATE_RULE_FILTER(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    DUPLICATE_RULE_FILTER_RESULT(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    DUPLICATE_RULE_FILTER_VALUE(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    EMAIL_QUEUE(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    ENTERING_MANAGED_PKG(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
    /**
     * Event service publish and subscribe events belong to WORKFLOW, with their BEGIN and END at
     * INFO and their DETAIL at FINER.
     */
    EVENT_SERVICE_PUB_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    EVENT_SERVICE_PUB_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    EVENT_SERVICE_PUB_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    EVENT_SERVICE_SUB_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    EVENT_SERVICE_SUB_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    EVENT_SERVICE_SUB_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    EXCEPTION_THROWN(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    EXECUTION_FINISHED(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
    EXECUTION_STARTED(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
    FATAL_ERROR(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
    /**
     * All flow events use WORKFLOW. Their levels run from ERROR for the create, start and element
     * error cases, through WARN for FLOW_ELEMENT_FAULT, down to FINER for the detail and limit
     * usage entries. FLOW_ELEMENT_FAULT and USER_DEBUG_WARN are the only WARN entries in the enum.
     */
    FLOW_ACTIONCALL_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_ASSIGNMENT_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_BULK_ELEMENT_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
    FLOW_BULK_ELEMENT_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_BULK_ELEMENT_END(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
    FLOW_BULK_ELEMENT_LIMIT_USAGE(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_BULK_ELEMENT_NOT_SUPPORTED(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_CREATE_INTERVIEW_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_CREATE_INTERVIEW_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_CREATE_INTERVIEW_ERROR(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
    FLOW_ELEMENT_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
    FLOW_ELEMENT_DEFERRED(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
    FLOW_ELEMENT_END(LogCategory.WORKFLOW, LogCategoryLevel.FINE),
    FLOW_ELEMENT_ERROR(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
    FLOW_ELEMENT_FAULT(LogCategory.WORKFLOW, LogCategoryLevel.WARN),
    FLOW_ELEMENT_LIMIT_USAGE(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_INTERVIEW_PAUSED(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_INTERVIEW_RESUMED(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_LOOP_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_RULE_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_START_INTERVIEW_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_START_INTERVIEW_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_START_INTERVIEW_LIMIT_USAGE(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_START_INTERVIEWS_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_START_INTERVIEWS_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    FLOW_START_INTERVIEWS_ERROR(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
    FLOW_SUBFLOW_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_VALUE_ASSIGNMENT(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_WAIT_EVENT_RESUMING_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_WAIT_EVENT_WAITING_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_WAIT_RESUMING_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    FLOW_WAIT_WAITING_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    /**
     * Heap allocation and deallocation sit at FINER under APEX_CODE, while BULK_HEAP_ALLOCATE and
     * HEAP_DUMP are FINEST.
     */
    HEAP_ALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
    HEAP_DEALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
    HEAP_DUMP(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
    IDEAS_QUERY_EXECUTE(LogCategory.DB, LogCategoryLevel.FINEST),
    INVOCABLE_ACTION_DETAIL(LogCategory.WORKFLOW, LogCategoryLevel.FINER),
    INVOCABLE_ACTION_ERROR(LogCategory.WORKFLOW, LogCategoryLevel.ERROR),
    JSON_DIFF_DETAIL(LogCategory.WAVE, LogCategoryLevel.FINEST),
    JSON_DIFF_SUMMARY(LogCategory.WAVE, LogCategoryLevel.FINE),
    LIMIT_USAGE(LogCategory.APEX_PROFILING, LogCategoryLevel.FINEST),
    LIMIT_USAGE_FOR_NS(LogCategory.APEX_PROFILING, LogCategoryLevel.FINEST),
    MATCH_ENGINE_BEGIN(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    MATCH_ENGINE_END(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    MATCH_ENGINE_INVOCATION(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    METHOD_ENTRY(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
    METHOD_EXIT(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
    /**
     * NBA has exactly these eight constants, so forCategory(LogCategory.NBA) returns an array of
     * length 8 running from NBA_NODE_BEGIN to NBA_STRATEGY_ERROR. The two _ERROR entries are at
     * ERROR and the rest at FINE.
     */
    NBA_NODE_BEGIN(LogCategory.NBA, LogCategoryLevel.FINE),
    NBA_NODE_DETAIL(LogCategory.NBA, LogCategoryLevel.FINE),
    NBA_NODE_END(LogCategory.NBA, LogCategoryLevel.FINE),
    NBA_NODE_ERROR(LogCategory.NBA, LogCategoryLevel.ERROR),
    NBA_OFFER_INVALID(LogCategory.NBA, LogCategoryLevel.FINE),
    NBA_STRATEGY_BEGIN(LogCategory.NBA, LogCategoryLevel.FINE),
    NBA_STRATEGY_END(LogCategory.NBA, LogCategoryLevel.FINE),
    NBA_STRATEGY_ERROR(LogCategory.NBA, LogCategoryLevel.ERROR),
    ORG_CACHE_GET_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    ORG_CACHE_GET_END(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    ORG_CACHE_MEMORY_USAGE(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    ORG_CACHE_PUT_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    ORG_CACHE_PUT_END(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    ORG_CACHE_REMOVE_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    ORG_CACHE_REMOVE_END(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    POP_TRACE_FLAGS(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    /**
     * Of the push notification events, the three INVALID_ cases are ERROR, NOT_ENABLED is INFO,
     * and NO_DEVICES and SENT are DEBUG.
     */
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
    REFERENCED_OBJECT_LIST(LogCategory.APEX_PROFILING, LogCategoryLevel.FINEST),
    RULES_EXECUTION_DETAIL(LogCategory.WAVE, LogCategoryLevel.FINER),
    RULES_EXECUTION_SUMMARY(LogCategory.WAVE, LogCategoryLevel.FINE),
    SAVEPOINT_ROLLBACK(LogCategory.DB, LogCategoryLevel.INFO),
    SAVEPOINT_SET(LogCategory.DB, LogCategoryLevel.INFO),
    SCRIPT_EXECUTION(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
    SESSION_CACHE_GET_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    SESSION_CACHE_GET_END(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    SESSION_CACHE_MEMORY_USAGE(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    SESSION_CACHE_PUT_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    SESSION_CACHE_PUT_END(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    SESSION_CACHE_REMOVE_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    SESSION_CACHE_REMOVE_END(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    /**
     * The SLA events are WORKFLOW at INFO, like most WF_ entries.
     */
    SLA_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    SLA_EVAL_MILESTONE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    SLA_NULL_START_DATE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    SLA_PROCESS_CASE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    SOQL_EXECUTE_BEGIN(LogCategory.DB, LogCategoryLevel.INFO),
    SOQL_EXECUTE_END(LogCategory.DB, LogCategoryLevel.INFO),
    SOSL_EXECUTE_BEGIN(LogCategory.DB, LogCategoryLevel.INFO),
    SOSL_EXECUTE_END(LogCategory.DB, LogCategoryLevel.INFO),
    STACK_FRAME_VARIABLE_LIST(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
    STATEMENT_EXECUTE(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
    STATIC_VARIABLE_LIST(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
    SYSTEM_CONSTRUCTOR_ENTRY(LogCategory.SYSTEM, LogCategoryLevel.FINE),
    SYSTEM_CONSTRUCTOR_EXIT(LogCategory.SYSTEM, LogCategoryLevel.FINE),
    SYSTEM_METHOD_ENTRY(LogCategory.SYSTEM, LogCategoryLevel.FINE),
    SYSTEM_METHOD_EXIT(LogCategory.SYSTEM, LogCategoryLevel.FINE),
    SYSTEM_MODE_ENTER(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    SYSTEM_MODE_EXIT(LogCategory.SYSTEM, LogCategoryLevel.INFO),
    TEMPLATE_PROCESSING_ERROR(LogCategory.WAVE, LogCategoryLevel.ERROR),
    TEMPLATED_ASSET(LogCategory.WAVE, LogCategoryLevel.FINE),
    TESTING_LIMITS(LogCategory.APEX_PROFILING, LogCategoryLevel.INFO),
    TOTAL_EMAIL_RECIPIENTS_QUEUED(LogCategory.APEX_PROFILING, LogCategoryLevel.FINE),
    TRANSFORMATION_SUMMARY(LogCategory.WAVE, LogCategoryLevel.FINE),
    /**
     * The plain USER_DEBUG and its seven level-suffixed variants all use APEX_CODE, and each
     * suffixed one carries the level its suffix names. Plain USER_DEBUG takes DEBUG, the same pair
     * as USER_DEBUG_DEBUG.
     */
    USER_DEBUG(LogCategory.APEX_CODE, LogCategoryLevel.DEBUG),
    USER_DEBUG_DEBUG(LogCategory.APEX_CODE, LogCategoryLevel.DEBUG),
    USER_DEBUG_ERROR(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
    USER_DEBUG_FINE(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
    USER_DEBUG_FINER(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
    USER_DEBUG_FINEST(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
    USER_DEBUG_INFO(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    USER_DEBUG_WARN(LogCategory.APEX_CODE, LogCategoryLevel.WARN),
    /**
     * USER_INFO has the user prefix but is not in USER_DEBUG_LOG_EVENTS, and it is stored at ERROR
     * rather than INFO.
     */
    USER_INFO(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
    /**
     * VALIDATION holds only these five constants, all at INFO.
     */
    VALIDATION_ERROR(LogCategory.VALIDATION, LogCategoryLevel.INFO),
    VALIDATION_FAIL(LogCategory.VALIDATION, LogCategoryLevel.INFO),
    VALIDATION_FORMULA(LogCategory.VALIDATION, LogCategoryLevel.INFO),
    VALIDATION_PASS(LogCategory.VALIDATION, LogCategoryLevel.INFO),
    VALIDATION_RULE(LogCategory.VALIDATION, LogCategoryLevel.INFO),
    VARIABLE_ASSIGNMENT(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
    VARIABLE_SCOPE_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
    VARIABLE_SCOPE_END(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
    VF_APEX_CALL(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    VF_APEX_CALL_END(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    VF_APEX_CALL_START(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    /**
     * VISUALFORCE covers the view state, continuation state and formula events, ten in all.
     * VF_APEX_CALL with its start and end, and VF_PAGE_MESSAGE, carry APEX_CODE instead, so
     * forCategory(LogCategory.VISUALFORCE) leaves those four out despite their prefix.
     */
    VF_DESERIALIZE_CONTINUATION_STATE_BEGIN(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
    VF_DESERIALIZE_CONTINUATION_STATE_END(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
    VF_DESERIALIZE_VIEWSTATE_BEGIN(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
    VF_DESERIALIZE_VIEWSTATE_END(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
    VF_EVALUATE_FORMULA_BEGIN(LogCategory.VISUALFORCE, LogCategoryLevel.FINER),
    VF_EVALUATE_FORMULA_END(LogCategory.VISUALFORCE, LogCategoryLevel.FINER),
    VF_PAGE_MESSAGE(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
    VF_SERIALIZE_CONTINUATION_STATE_BEGIN(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
    VF_SERIALIZE_CONTINUATION_STATE_END(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
    VF_SERIALIZE_VIEWSTATE_BEGIN(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
    VF_SERIALIZE_VIEWSTATE_END(LogCategory.VISUALFORCE, LogCategoryLevel.INFO),
    WAVE_APP_LIFECYCLE(LogCategory.WAVE, LogCategoryLevel.INFO),
    /**
     * WF_ entries are WORKFLOW at INFO, apart from WF_FLOW_ACTION_DETAIL at FINE and the two
     * WF_FLOW_ACTION_ERROR entries at ERROR.
     */
    WF_ACTION(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_ACTION_TASK(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_ACTIONS_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_APEX_ACTION(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_APPROVAL(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_APPROVAL_REMOVE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_APPROVAL_SUBMIT(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_APPROVAL_SUBMITTER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_ASSIGN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_CHATTER_POST(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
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
    WF_KNOWLEDGE_ACTION(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_NEXT_APPROVER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_NO_PROCESS_FOUND(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_OUTBOUND_MSG(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_PROCESS_FOUND(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_PROCESS_NODE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_QUICK_CREATE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_REASSIGN_RECORD(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_RESPONSE_NOTIFY(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_RULE_ENTRY_ORDER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_RULE_EVAL_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_RULE_EVAL_END(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_RULE_EVAL_VALUE(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_RULE_FILTER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_RULE_INVOCATION(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_RULE_NOT_EVALUATED(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_SEND_ACTION(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_SOFT_REJECT(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_SPOOL_ACTION_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_TIME_TRIGGER(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    WF_TIME_TRIGGERS_BEGIN(LogCategory.WORKFLOW, LogCategoryLevel.INFO),
    XDS_DETAIL(LogCategory.CALLOUT, LogCategoryLevel.FINER),
    XDS_REQUEST_DETAIL(LogCategory.CALLOUT, LogCategoryLevel.FINER),
    XDS_RESPONSE(LogCategory.CALLOUT, LogCategoryLevel.INFO),
    XDS_RESPONSE_DETAIL(LogCategory.CALLOUT, LogCategoryLevel.FINER),
    XDS_RESPONSE_ERROR(LogCategory.CALLOUT, LogCategoryLevel.ERROR),

    /**
     * UNKNOWN comes after the alphabetical list and is the last value of values(). Because it
     * carries APEX_CODE, forCategory(LogCategory.APEX_CODE) ends its result with UNKNOWN.
     */
    UNKNOWN(LogCategory.APEX_CODE, LogCategoryLevel.ERROR);

    /**
     * Lists the eight user debug constants in a fixed order. They all share APEX_CODE, yet this
     * set is narrower than forCategory(LogCategory.APEX_CODE), which also returns the method,
     * heap, cache and other code events. The initializer can name the constants because enum
     * constants are initialized before the other static fields.
     */
    public final static ApexLogEvent[] USER_DEBUG_LOG_EVENTS = {
            USER_DEBUG,
            USER_DEBUG_DEBUG,
            USER_DEBUG_ERROR,
            USER_DEBUG_FINE,
            USER_DEBUG_FINER,
            USER_DEBUG_FINEST,
            USER_DEBUG_INFO,
            USER_DEBUG_WARN
    };

    /**
     * Set once per constant by the constructor; forCategory compares it by identity.
     */
    @NotNull
    private final LogCategory category;

    /**
     * The level each constant is paired with. Nothing in this enum compares or orders levels; the
     * value is only stored and returned.
     */
    @NotNull
    private final LogCategoryLevel minimumLogLevel;

    /**
     * Runs once per constant while the enum class initializes, taking the two values given in that
     * constant's declaration; enum constructors cannot be called from anywhere else.
     */
    ApexLogEvent(@NotNull LogCategory category,
                 @NotNull LogCategoryLevel minimumLogLevel) {
        this.category = category;
        this.minimumLogLevel = minimumLogLevel;
    }

    /**
     * Returns the category fixed at construction, the same value forCategory matches against.
     */
    @NotNull
    public final LogCategory getCategory() {
        return this.category;
    }

    /**
     * Returns the paired level unchanged, for example FINEST for VARIABLE_ASSIGNMENT or WARN for
     * FLOW_ELEMENT_FAULT.
     */
    @NotNull
    public final LogCategoryLevel getMinimumLogLevel() {
        return this.minimumLogLevel;
    }

    /**
     * Filters all constants down to those in the given category and returns them in declaration
     * order, as a new array on each call. A category that no constant uses gives a zero-length
     * array rather than null. A null argument gives the same result, since == against a non-null
     * stored category is never true.
     */
    @NotNull
    public static ApexLogEvent[] forCategory(@NotNull LogCategory category) {
        // Collects matches in the order they are found. The count is not known until the loop
        // ends, so a list is built first and turned into an array of the right size afterwards.
        List<ApexLogEvent> logEvents = new LinkedList<>();

        // values() yields the constants in declaration order, which fixes the order of the result.
        for (ApexLogEvent apexLogEvent : values()) {
            // Reference equality is enough because each LogCategory constant exists only once; for
            // APEX_CODE this matches, among others, METHOD_ENTRY and UNKNOWN.
            if (category == apexLogEvent.getCategory()) {
                logEvents.add(apexLogEvent);
            }
        }

        // Passing a zero-length array lets toArray allocate one of the exact size, for example
        // length 5 for LogCategory.VALIDATION or length 0 when nothing matched.
        return logEvents.toArray(new ApexLogEvent[0]);
    }

}
