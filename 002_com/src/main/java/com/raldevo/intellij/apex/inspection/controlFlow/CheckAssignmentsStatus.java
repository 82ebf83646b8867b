/*
 * Kinds of assignment problem that a CheckAssignmentsViolation records.
 */
package com.raldevo.intellij.apex.inspection.controlFlow;

public enum CheckAssignmentsStatus {
    ALREADY_ASSIGNED, NOT_ASSIGNED, NOT_ASSIGNED_IN_BRANCH, ASSIGNED_IN_LOOP
}
