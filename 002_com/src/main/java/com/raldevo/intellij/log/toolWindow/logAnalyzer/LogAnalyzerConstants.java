/*
 * Shared constants for the Log Analyzer: Database method names split into DML and query groups,
 * class and trigger prefixes, and the delimiter and suffixes used to build node names.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.util.CollectionUtil;

import java.util.HashSet;
import java.util.Set;

public interface LogAnalyzerConstants {

    public static final String SYSTEM_DATABASE_TYPE_NAME = "Database";

    /**
     * The names are upper case and HashSet lookups are case-sensitive, so a lookup matches only
     * input that is already in upper case.
     */
    public static final Set<String> SYSTEM_DATABASE_DML_METHOD_NAMES = new HashSet<String>(CollectionUtil.set(
        "DELETE", "DELETEASYNC", "DELETEIMMEDIATE",
        "INSERT", "INSERTASYNC", "INSERTIMMEDIATE",
        "MERGE",
        "UNDELETE",
        "UPDATE", "UPDATEASYNC", "UPDATEIMMEDIATE",
        "UPSERT"
    ));

    public static final Set<String> SYSTEM_DATABASE_QUERY_METHOD_NAMES = new HashSet<String>(CollectionUtil.set(
        "COUNTQUERY",
        "GETQUERYLOCATOR",
        "QUERY"
    ));

    public static final String CLASS_PREFIX = "Class.";
    public static final String TRIGGER_PREFIX = "Trigger.";

    public static final String TRIGGER_METHOD_NAME = "trigger";
    /**
     * Evaluates to ".trigger".
     */
    public static final String DOT_TRIGGER_METHOD_NAME = "." + TRIGGER_METHOD_NAME;

    public static final String NODE_PATH_DELIMITER = "::";
    public static final String TOTAL_SUFFIX = " (Total)";
    public static final String SELF_SUFFIX = " (Self)";


}
