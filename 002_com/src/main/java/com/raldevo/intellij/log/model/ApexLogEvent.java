/*
 * Catalogues Apex debug log event types, pairing each constant with the Tooling API LogCategory it
 * belongs to and the LogCategoryLevel stored as its minimum log level. The constructor fixes both
 * values per constant and getCategory and getMinimumLogLevel read them back; nothing changes after
 * class initialisation. forCategory filters values() by category, so the order in which the
 * constants are declared is the order callers get back. USER_DEBUG_LOG_EVENTS is a fixed subset
 * holding the eight USER_DEBUG variants.
 */
package com.raldevo.intellij.log.model;

import com.sforce.soap.tooling.LogCategory;
import com.sforce.soap.tooling.LogCategoryLevel;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Constants are declared roughly alphabetically by name, not grouped by category, and ordinal()
 * and values() follow this order; inserting a constant shifts the ordinals of every constant after
 * it and changes where it appears in forCategory results.
 */
public enum ApexLogEvent {
  /**
   * Members of one category are scattered through the list because of the name ordering;
   * forCategory(LogCategory.WAVE), for example, collects 11 constants, starting with
   * APP_CONTAINER_INITIATED and ending with WAVE_APP_LIFECYCLE.
   */
  APP_CONTAINER_INITIATED(LogCategory.WAVE, LogCategoryLevel.FINE),
  ASSET_DIFF_DETAIL(LogCategory.WAVE, LogCategoryLevel.FINEST),
  ASSET_DIFF_SUMMARY(LogCategory.WAVE, LogCategoryLevel.FINE),
  BULK_COUNTABLE_STATEMENT_EXECUTE(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
  BULK_HEAP_ALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
  /**
   * Together with the five XDS_ constants near the end, these make up the CALLOUT category, so
   * forCategory(LogCategory.CALLOUT) returns 9 constants: the four CALLOUT_ ones first, then the
   * XDS_ ones.
   */
  CALLOUT_REQUEST(LogCategory.CALLOUT, LogCategoryLevel.INFO),
  CALLOUT_REQUEST_FINALIZE(LogCategory.CALLOUT, LogCategoryLevel.FINEST),
  CALLOUT_REQUEST_PREPARE(LogCategory.CALLOUT, LogCategoryLevel.FINEST),
  CALLOUT_RESPONSE(LogCategory.CALLOUT, LogCategoryLevel.INFO),
  /**
   * The start and finish markers of a code unit are both given ERROR as their minimum level, the
   * same value the EXECUTION_ markers below use.
   */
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
  DUPLICATE_DETECTION_BEGIN(LogCategory.SYSTEM, LogCategoryLevel.INFO),
  DUPLICATE_DETECTION_END(LogCategory.SYSTEM, LogCategoryLevel.INFO),
  /**
   * The only SYSTEM constant given DEBUG; all its DUPLICATE_ neighbours use INFO, so the level has
   * to be read from each argument and not inferred from a constant's prefix.
   */
  DUPLICATE_DETECTION_MATCH_INVOCATION_DETAILS(LogCategory.SYSTEM, LogCategoryLevel.DEBUG),
  DUPLICATE_DETECTION_MATCH_INVOCATION_SUMMARY(LogCategory.SYSTEM, LogCategoryLevel.INFO),
  DUPLICATE_DETECTION_RULE_INVOCATION(LogCategory.SYSTEM, LogCategoryLevel.INFO),
  DUPLICATE_RULE_FILTER(LogCategory.SYSTEM, LogCategoryLevel.INFO),
  DUPLICATE_RULE_FILTER_RESULT(LogCategory.SYSTEM, LogCategoryLevel.INFO),
  DUPLICATE_RULE_FILTER_VALUE(LogCategory.SYSTEM, LogCategoryLevel.INFO),
  EMAIL_QUEUE(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
  ENTERING_MANAGED_PKG(LogCategory.APEX_CODE, LogCategoryLevel.FINE),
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
  /**
   * One of only two constants stored with WARN as the minimum level; the other is USER_DEBUG_WARN.
   */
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
  HEAP_ALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
  HEAP_DEALLOCATE(LogCategory.APEX_CODE, LogCategoryLevel.FINER),
  HEAP_DUMP(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
  /**
   * The only DB constant not stored at INFO; every other DB event here, such as the DML_, SOQL_
   * and SAVEPOINT_ ones, uses INFO.
   */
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
   * All eight NBA constants sit next to each other, so forCategory(LogCategory.NBA) returns
   * exactly this run, from NBA_NODE_BEGIN to NBA_STRATEGY_ERROR; only the two _ERROR entries use
   * ERROR, the rest FINE.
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
   * One constant per level variant: each suffixed USER_DEBUG_ constant carries the level its
   * suffix names, while plain USER_DEBUG uses DEBUG, the same as USER_DEBUG_DEBUG.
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
   * Shares the APEX_CODE category with the USER_DEBUG constants but is not one of them, so it is
   * left out of USER_DEBUG_LOG_EVENTS.
   */
  USER_INFO(LogCategory.APEX_CODE, LogCategoryLevel.ERROR),
  VALIDATION_ERROR(LogCategory.VALIDATION, LogCategoryLevel.INFO),
  VALIDATION_FAIL(LogCategory.VALIDATION, LogCategoryLevel.INFO),
  VALIDATION_FORMULA(LogCategory.VALIDATION, LogCategoryLevel.INFO),
  VALIDATION_PASS(LogCategory.VALIDATION, LogCategoryLevel.INFO),
  VALIDATION_RULE(LogCategory.VALIDATION, LogCategoryLevel.INFO),
  VARIABLE_ASSIGNMENT(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
  VARIABLE_SCOPE_BEGIN(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
  VARIABLE_SCOPE_END(LogCategory.APEX_CODE, LogCategoryLevel.FINEST),
  /**
   * Although prefixed VF_, these three and VF_PAGE_MESSAGE are in APEX_CODE, not VISUALFORCE, so
   * forCategory(LogCategory.VISUALFORCE) skips them and returns only the serialize, deserialize
   * and formula constants.
   */
  VF_APEX_CALL(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
  VF_APEX_CALL_END(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
  VF_APEX_CALL_START(LogCategory.APEX_CODE, LogCategoryLevel.INFO),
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
   * Every WF_ constant belongs to WORKFLOW; most use INFO, with WF_FLOW_ACTION_DETAIL at FINE and
   * the two WF_FLOW_ACTION_ERROR constants at ERROR.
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
  /**
   * Despite its _DETAIL suffix this constant uses ERROR, unlike the other detail events, which use
   * DEBUG or a FINE-family level.
   */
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
   * Declared last and ended with the semicolon that closes the constant list, so any new constant
   * must go before it with a trailing comma; as an APEX_CODE constant it is also included in
   * forCategory(LogCategory.APEX_CODE) results.
   */
  UNKNOWN(LogCategory.APEX_CODE, LogCategoryLevel.ERROR);

  /**
   * Enum static fields are initialised after all constants are constructed, so every element here
   * is already non-null. The array lists the eight USER_DEBUG constants in declaration order, and
   * since all of them are APEX_CODE it is a subset of forCategory(LogCategory.APEX_CODE).
   */
  public static final ApexLogEvent[] USER_DEBUG_LOG_EVENTS = {
      ApexLogEvent.USER_DEBUG,
      ApexLogEvent.USER_DEBUG_DEBUG,
      ApexLogEvent.USER_DEBUG_ERROR,
      ApexLogEvent.USER_DEBUG_FINE,
      ApexLogEvent.USER_DEBUG_FINER,
      ApexLogEvent.USER_DEBUG_FINEST,
      ApexLogEvent.USER_DEBUG_INFO,
      ApexLogEvent.USER_DEBUG_WARN};

  private final LogCategory category;
  /**
   * Like category, assigned only in the constructor and never reassigned, so a constant's level is
   * fixed for the life of the class.
   */
  private final LogCategoryLevel minimumLogLevel;


  ApexLogEvent(@NotNull final LogCategory category, @NotNull final LogCategoryLevel minimumLogLevel) {
    this.category = category;
    this.minimumLogLevel = minimumLogLevel;

  }

  /**
   * Returns the category fixed at construction; forCategory compares against this value to decide
   * membership.
   */
  @NotNull
  public LogCategory getCategory() {
    return category;
  }

  /**
   * Returns the level fixed at construction, for example FINER for STATEMENT_EXECUTE or FINEST for
   * VARIABLE_ASSIGNMENT.
   */
  @NotNull
  public LogCategoryLevel getMinimumLogLevel() {
    return minimumLogLevel;
  }

  /**
   * Walks every constant once and keeps those whose category matches, preserving declaration
   * order. For LogCategory.VALIDATION it returns the five VALIDATION_ constants, ERROR, FAIL,
   * FORMULA, PASS and RULE in that order. A category with no constants here yields an empty array
   * rather than null, and a null argument matches nothing, because every constant's category is
   * non-null, so it too returns an empty array.
   */
  @NotNull
  public static ApexLogEvent[] forCategory(@NotNull LogCategory category) {
    // Only appended to and then copied out, so the list type affects nothing but how the matches
    // are collected before conversion.
    final List<ApexLogEvent> apexLogEvents = new LinkedList<>();
    // values() hands back a fresh copy of the constant array on each call, so each forCategory
    // call scans all constants again without caching.
    for (ApexLogEvent apexLogEvent : ApexLogEvent.values()) {
      // Identity comparison is enough because enum constants are singletons; it also cannot throw
      // on a null argument, unlike calling equals on it.
      if (category == apexLogEvent.getCategory()) {
        apexLogEvents.add(apexLogEvent);
      }
    }
    // Passing a zero-length array lets toArray allocate one sized to the match count, e.g. 9 for
    // CALLOUT; the caller gets a new array each time, so changing it does not affect later calls.
    return apexLogEvents.toArray(new ApexLogEvent[0]);
  }

}
