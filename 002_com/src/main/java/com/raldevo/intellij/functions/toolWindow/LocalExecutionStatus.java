/*
 * Phases of a local run; STARTING stamps and STOPPED clears the start time.
 */
package com.raldevo.intellij.functions.toolWindow;

public enum LocalExecutionStatus {
    STARTING,
    RUNNING,
    STOPPED
}
