/*
 * Maps each Apex log event name to the Tooling API log category it belongs to and to a log level,
 * which each constant stores as minimumLogLevel. Each constant passes its pair to the constructor,
 * which keeps it in two final fields read back through the two getters, so the table is fixed at
 * compile time and is the same for every caller. Constants are grouped by name prefix, and UNKNOWN
 * is declared last.
 */
package com.raldevo.client;

import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.LogCategoryLevel;

import org.jetbrains.annotations.NotNull;

public enum ApexLogEvent
{
    /**
     * BULK_HEAP_ALLOCATE sits one level finer than HEAP_ALLOCATE and HEAP_DEALLOCATE: FINEST here
     * against FINER there, all under APEX_CODE.
     */
    BULK_HEAP_ALLOCATE                             (LogCategory.APEX_CODE,            LogCategoryLevel.FINEST),
    /**
     * The two callout constants are the only entries in the CALLOUT category, and both use INFO.
     */
    CALLOUT_REQUEST                                (LogCategory.CALLOUT,              LogCategoryLevel.INFO),
    CALLOUT_RESPONSE                               (LogCategory.CALLOUT,              LogCategoryLevel.INFO),
    /**
     * Code unit start and finish are paired under APEX_CODE at ERROR, the same level as the
     * execution, exception and fatal-error entries below.
     */
    CODE_UNIT_FINISHED                             (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    CODE_UNIT_STARTED                              (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    /**
     * Apex constructor and method entry and exit share APEX_CODE at FINE; their SYSTEM_
     * counterparts further down keep FINE but move to the SYSTEM category.
     */
    CONSTRUCTOR_ENTRY                              (LogCategory.APEX_CODE,            LogCategoryLevel.FINE),
    CONSTRUCTOR_EXIT                               (LogCategory.APEX_CODE,            LogCategoryLevel.FINE),
    /**
     * Within APEX_PROFILING, the limit-usage pair uses INFO while the three CUMULATIVE_PROFILING
     * entries use FINE, so the groups differ in level despite the shared prefix.
     */
    CUMULATIVE_LIMIT_USAGE                         (LogCategory.APEX_PROFILING,       LogCategoryLevel.INFO),
    CUMULATIVE_LIMIT_USAGE_END                     (LogCategory.APEX_PROFILING,       LogCategoryLevel.INFO),
    CUMULATIVE_PROFILING                           (LogCategory.APEX_PROFILING,       LogCategoryLevel.FINE),
    CUMULATIVE_PROFILING_BEGIN                     (LogCategory.APEX_PROFILING,       LogCategoryLevel.FINE),
    CUMULATIVE_PROFILING_END                       (LogCategory.APEX_PROFILING,       LogCategoryLevel.FINE),
    /**
     * DML begin and end sit under DB at INFO, like every DB entry except IDEAS_QUERY_EXECUTE.
     */
    DML_BEGIN                                      (LogCategory.DB,                   LogCategoryLevel.INFO),
    DML_END                                        (LogCategory.DB,                   LogCategoryLevel.INFO),
    /**
     * EMAIL_QUEUE and ENTERING_MANAGED_PKG are plain APEX_CODE entries at INFO.
     */
    EMAIL_QUEUE                                    (LogCategory.APEX_CODE,            LogCategoryLevel.INFO),
    ENTERING_MANAGED_PKG                           (LogCategory.APEX_CODE,            LogCategoryLevel.INFO),
    /**
     * Exceptions, execution start and finish, and fatal errors all carry ERROR under APEX_CODE,
     * the same pair as UNKNOWN at the end.
     */
    EXCEPTION_THROWN                               (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    EXECUTION_FINISHED                             (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    EXECUTION_STARTED                              (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    FATAL_ERROR                                    (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    /**
     * Every FLOW_ constant uses WORKFLOW; within them the _DETAIL entries and
     * FLOW_VALUE_ASSIGNMENT use FINER, element and bulk-element begin, deferred and end use FINE,
     * interview lifecycle entries use INFO, and the _ERROR entries use ERROR.
     */
    FLOW_ACTIONCALL_DETAIL                         (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    FLOW_ASSIGNMENT_DETAIL                         (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    FLOW_BULK_ELEMENT_BEGIN                        (LogCategory.WORKFLOW,             LogCategoryLevel.FINE),
    FLOW_BULK_ELEMENT_DETAIL                       (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    FLOW_BULK_ELEMENT_END                          (LogCategory.WORKFLOW,             LogCategoryLevel.FINE),
    FLOW_CREATE_INTERVIEW_BEGIN                    (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    FLOW_CREATE_INTERVIEW_END                      (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    /**
     * Interview creation failure is the only FLOW_CREATE_INTERVIEW_ entry at ERROR; its begin and
     * end siblings stay at INFO.
     */
    FLOW_CREATE_INTERVIEW_ERROR                    (LogCategory.WORKFLOW,             LogCategoryLevel.ERROR),
    FLOW_ELEMENT_BEGIN                             (LogCategory.WORKFLOW,             LogCategoryLevel.FINE),
    FLOW_ELEMENT_DEFERRED                          (LogCategory.WORKFLOW,             LogCategoryLevel.FINE),
    FLOW_ELEMENT_END                               (LogCategory.WORKFLOW,             LogCategoryLevel.FINE),
    FLOW_ELEMENT_ERROR                             (LogCategory.WORKFLOW,             LogCategoryLevel.ERROR),
    /**
     * FLOW_ELEMENT_FAULT is the only constant in the enum with level WARN, distinct from
     * FLOW_ELEMENT_ERROR at ERROR just above.
     */
    FLOW_ELEMENT_FAULT                             (LogCategory.WORKFLOW,             LogCategoryLevel.WARN),
    FLOW_INTERVIEW_PAUSED                          (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    FLOW_INTERVIEW_RESUMED                         (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    FLOW_LOOP_DETAIL                               (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    FLOW_RULE_DETAIL                               (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    /**
     * The singular FLOW_START_INTERVIEW_ pair and the plural FLOW_START_INTERVIEWS_ group are
     * separate constants; both use INFO for begin and end.
     */
    FLOW_START_INTERVIEW_BEGIN                     (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    FLOW_START_INTERVIEW_END                       (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    FLOW_START_INTERVIEWS_BEGIN                    (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    FLOW_START_INTERVIEWS_END                      (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    FLOW_START_INTERVIEWS_ERROR                    (LogCategory.WORKFLOW,             LogCategoryLevel.ERROR),
    FLOW_SUBFLOW_DETAIL                            (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    FLOW_VALUE_ASSIGNMENT                          (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    /**
     * The four wait entries, for events and for plain waits, each have a resuming and a waiting
     * variant, all at FINER.
     */
    FLOW_WAIT_EVENT_RESUMING_DETAIL                (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    FLOW_WAIT_EVENT_WAITING_DETAIL                 (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    FLOW_WAIT_RESUMING_DETAIL                      (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    FLOW_WAIT_WAITING_DETAIL                       (LogCategory.WORKFLOW,             LogCategoryLevel.FINER),
    /**
     * Heap allocation and deallocation use FINER, while HEAP_DUMP is one step finer at FINEST.
     */
    HEAP_ALLOCATE                                  (LogCategory.APEX_CODE,            LogCategoryLevel.FINER),
    HEAP_DEALLOCATE                                (LogCategory.APEX_CODE,            LogCategoryLevel.FINER),
    HEAP_DUMP                                      (LogCategory.APEX_CODE,            LogCategoryLevel.FINEST),
    /**
     * IDEAS_QUERY_EXECUTE is the only DB entry at FINEST; every other DB constant here uses INFO.
     */
    IDEAS_QUERY_EXECUTE                            (LogCategory.DB,                   LogCategoryLevel.FINEST),
    /**
     * LIMIT_USAGE_FOR_NS is likewise the only APEX_PROFILING entry at FINEST.
     */
    LIMIT_USAGE_FOR_NS                             (LogCategory.APEX_PROFILING,       LogCategoryLevel.FINEST),
    METHOD_ENTRY                                   (LogCategory.APEX_CODE,            LogCategoryLevel.FINE),
    METHOD_EXIT                                    (LogCategory.APEX_CODE,            LogCategoryLevel.FINE),
    /**
     * The trace-flag pop and push entries both use SYSTEM at INFO, and the PUSH_NOTIFICATION_
     * group sits between them in the list.
     */
    POP_TRACE_FLAGS                                (LogCategory.SYSTEM,               LogCategoryLevel.INFO),
    /**
     * Push-notification entries mix three levels under APEX_CODE: the INVALID_ ones use ERROR,
     * NO_DEVICES and SENT use DEBUG, and NOT_ENABLED uses INFO.
     */
    PUSH_NOTIFICATION_INVALID_APP                  (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    PUSH_NOTIFICATION_INVALID_CERTIFICATE          (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    PUSH_NOTIFICATION_INVALID_NOTIFICATION         (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR),
    PUSH_NOTIFICATION_NO_DEVICES                   (LogCategory.APEX_CODE,            LogCategoryLevel.DEBUG),
    PUSH_NOTIFICATION_NOT_ENABLED                  (LogCategory.APEX_CODE,            LogCategoryLevel.INFO),
    PUSH_NOTIFICATION_SENT                         (LogCategory.APEX_CODE,            LogCategoryLevel.DEBUG),
    PUSH_TRACE_FLAGS                               (LogCategory.SYSTEM,               LogCategoryLevel.INFO),
    /**
     * The three query-more entries share DB at INFO.
     */
    QUERY_MORE_BEGIN                               (LogCategory.DB,                   LogCategoryLevel.INFO),
    QUERY_MORE_END                                 (LogCategory.DB,                   LogCategoryLevel.INFO),
    QUERY_MORE_ITERATIONS                          (LogCategory.DB,                   LogCategoryLevel.INFO),
    /**
     * Savepoint rollback and set also use DB at INFO.
     */
    SAVEPOINT_ROLLBACK                             (LogCategory.DB,                   LogCategoryLevel.INFO),
    SAVEPOINT_SET                                  (LogCategory.DB,                   LogCategoryLevel.INFO),
    /**
     * SCRIPT_EXECUTION is an APEX_CODE entry at FINEST.
     */
    SCRIPT_EXECUTION                               (LogCategory.APEX_CODE,            LogCategoryLevel.FINEST),
    /**
     * SLA entries belong to WORKFLOW at INFO, the same pair as most WF_ constants.
     */
    SLA_END                                        (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    SLA_EVAL_MILESTONE                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    SLA_NULL_START_DATE                            (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    SLA_PROCESS_CASE                               (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    /**
     * SOQL begin and end use DB at INFO, matching the DML pair.
     */
    SOQL_EXECUTE_BEGIN                             (LogCategory.DB,                   LogCategoryLevel.INFO),
    SOQL_EXECUTE_END                               (LogCategory.DB,                   LogCategoryLevel.INFO),
    /**
     * Stack-frame and static variable lists are filed under APEX_PROFILING at FINE, whereas the
     * VARIABLE_ assignment and scope entries below use APEX_CODE at FINEST.
     */
    STACK_FRAME_VARIABLE_LIST                      (LogCategory.APEX_PROFILING,       LogCategoryLevel.FINE),
    /**
     * STATEMENT_EXECUTE uses FINER under APEX_CODE.
     */
    STATEMENT_EXECUTE                              (LogCategory.APEX_CODE,            LogCategoryLevel.FINER),
    STATIC_VARIABLE_LIST                           (LogCategory.APEX_PROFILING,       LogCategoryLevel.FINE),
    /**
     * System constructor and method entry and exit mirror the Apex ones at FINE, but under SYSTEM.
     */
    SYSTEM_CONSTRUCTOR_ENTRY                       (LogCategory.SYSTEM,               LogCategoryLevel.FINE),
    SYSTEM_CONSTRUCTOR_EXIT                        (LogCategory.SYSTEM,               LogCategoryLevel.FINE),
    SYSTEM_METHOD_ENTRY                            (LogCategory.SYSTEM,               LogCategoryLevel.FINE),
    SYSTEM_METHOD_EXIT                             (LogCategory.SYSTEM,               LogCategoryLevel.FINE),
    /**
     * Entering and leaving system mode use SYSTEM at INFO.
     */
    SYSTEM_MODE_ENTER                              (LogCategory.SYSTEM,               LogCategoryLevel.INFO),
    SYSTEM_MODE_EXIT                               (LogCategory.SYSTEM,               LogCategoryLevel.INFO),
    /**
     * TESTING_LIMITS uses INFO and TOTAL_EMAIL_RECIPIENTS_QUEUED uses FINE, both under
     * APEX_PROFILING.
     */
    TESTING_LIMITS                                 (LogCategory.APEX_PROFILING,       LogCategoryLevel.INFO),
    TOTAL_EMAIL_RECIPIENTS_QUEUED                  (LogCategory.APEX_PROFILING,       LogCategoryLevel.FINE),
    /**
     * USER_DEBUG is one of three constants at DEBUG, alongside the two push-notification entries
     * above.
     */
    USER_DEBUG                                     (LogCategory.APEX_CODE,            LogCategoryLevel.DEBUG),
    /**
     * All five VALIDATION constants, the only ones in that category, use INFO; VALIDATION_ERROR
     * and VALIDATION_FAIL are not raised to ERROR despite their names.
     */
    VALIDATION_ERROR                               (LogCategory.VALIDATION,           LogCategoryLevel.INFO),
    VALIDATION_FAIL                                (LogCategory.VALIDATION,           LogCategoryLevel.INFO),
    VALIDATION_FORMULA                             (LogCategory.VALIDATION,           LogCategoryLevel.INFO),
    VALIDATION_PASS                                (LogCategory.VALIDATION,           LogCategoryLevel.INFO),
    VALIDATION_RULE                                (LogCategory.VALIDATION,           LogCategoryLevel.INFO),
    /**
     * Variable assignment and scope begin and end use APEX_CODE at FINEST.
     */
    VARIABLE_ASSIGNMENT                            (LogCategory.APEX_CODE,            LogCategoryLevel.FINEST),
    VARIABLE_SCOPE_BEGIN                           (LogCategory.APEX_CODE,            LogCategoryLevel.FINEST),
    VARIABLE_SCOPE_END                             (LogCategory.APEX_CODE,            LogCategoryLevel.FINEST),
    /**
     * VISUALFORCE entries use INFO except the formula-evaluation pair, which uses FINER.
     */
    VF_APEX_CALL                                   (LogCategory.VISUALFORCE,          LogCategoryLevel.INFO),
    VF_DESERIALIZE_VIEWSTATE_BEGIN                 (LogCategory.VISUALFORCE,          LogCategoryLevel.INFO),
    VF_DESERIALIZE_VIEWSTATE_END                   (LogCategory.VISUALFORCE,          LogCategoryLevel.INFO),
    VF_EVALUATE_FORMULA_BEGIN                      (LogCategory.VISUALFORCE,          LogCategoryLevel.FINER),
    VF_EVALUATE_FORMULA_END                        (LogCategory.VISUALFORCE,          LogCategoryLevel.FINER),
    VF_PAGE_MESSAGE                                (LogCategory.VISUALFORCE,          LogCategoryLevel.INFO),
    VF_SERIALIZE_VIEWSTATE_BEGIN                   (LogCategory.VISUALFORCE,          LogCategoryLevel.INFO),
    VF_SERIALIZE_VIEWSTATE_END                     (LogCategory.VISUALFORCE,          LogCategoryLevel.INFO),
    /**
     * Every WF_ constant uses WORKFLOW at INFO except WF_FLOW_ACTION_DETAIL at FINE and the two
     * WF_FLOW_ACTION_ERROR entries at ERROR.
     */
    WF_ACTION                                      (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_ACTION_TASK                                 (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_ACTIONS_END                                 (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_APPROVAL                                    (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_APPROVAL_REMOVE                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_APPROVAL_SUBMIT                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_ASSIGN                                      (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_CRITERIA_BEGIN                              (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_CRITERIA_END                                (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_EMAIL_ALERT                                 (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_EMAIL_SENT                                  (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_ENQUEUE_ACTIONS                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_ESCALATION_ACTION                           (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_ESCALATION_RULE                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_EVAL_ENTRY_CRITERIA                         (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_FIELD_UPDATE                                (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_FLOW_ACTION_BEGIN                           (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    /**
     * WF_FLOW_ACTION_DETAIL is FINE, unlike the FLOW_ detail entries above, which use FINER.
     */
    WF_FLOW_ACTION_DETAIL                          (LogCategory.WORKFLOW,             LogCategoryLevel.FINE),
    WF_FLOW_ACTION_END                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_FLOW_ACTION_ERROR                           (LogCategory.WORKFLOW,             LogCategoryLevel.ERROR),
    /**
     * The error detail entry keeps ERROR, the same level as WF_FLOW_ACTION_ERROR, rather than a
     * finer detail level.
     */
    WF_FLOW_ACTION_ERROR_DETAIL                    (LogCategory.WORKFLOW,             LogCategoryLevel.ERROR),
    WF_FORMULA                                     (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_HARD_REJECT                                 (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_NEXT_APPROVER                               (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_NO_PROCESS_FOUND                            (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_OUTBOUND_MSG                                (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_PROCESS_NODE                                (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_REASSIGN_RECORD                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_RESPONSE_NOTIFY                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_RULE_ENTRY_ORDER                            (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_RULE_EVAL_BEGIN                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_RULE_EVAL_END                               (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_RULE_EVAL_VALUE                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_RULE_FILTER                                 (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_RULE_INVOCATION                             (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_RULE_NOT_EVALUATED                          (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_SOFT_REJECT                                 (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_SPOOL_ACTION_BEGIN                          (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_TIME_TRIGGER                                (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),
    WF_TIME_TRIGGERS_BEGIN                         (LogCategory.WORKFLOW,             LogCategoryLevel.INFO),

    /**
     * UNKNOWN is an ordinary constant declared last, so values() returns it at the end;
     * ApexLogEvent.valueOf on a name not declared here throws IllegalArgumentException rather than
     * returning UNKNOWN.
     */
    UNKNOWN                                        (LogCategory.APEX_CODE,            LogCategoryLevel.ERROR);

    @NotNull private final LogCategory category;
    /**
     * Level paired with the event; each constant supplies one LogCategoryLevel value, with WARN
     * used by only one constant.
     */
    @NotNull private final LogCategoryLevel minimumLogLevel;

    /**
     * Enum constructors are implicitly private, so this runs exactly once per constant when the
     * enum class initializes, taking the two arguments written beside each name.
     */
    ApexLogEvent(@NotNull LogCategory category, @NotNull LogCategoryLevel minimumLogLevel)
    {
        this.category = category;
        this.minimumLogLevel = minimumLogLevel;
    }

    /**
     * The final modifier stops a constant-specific body from overriding the getter, so the value
     * always comes from the field.
     */
    @NotNull
    public final LogCategory getCategory()
    {
        return category;
    }

    /**
     * Returns the level stored at construction, unchanged.
     */
    @NotNull
    public final LogCategoryLevel getMinimumLogLevel()
    {
        return minimumLogLevel;
    }
}
