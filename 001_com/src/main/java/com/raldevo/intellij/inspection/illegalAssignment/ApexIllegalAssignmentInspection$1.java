/*
 * Declares an empty package-private class with no members.
 */
package com.raldevo.intellij.inspection.illegalAssignment;

class ApexIllegalAssignmentInspection$1 {
}
