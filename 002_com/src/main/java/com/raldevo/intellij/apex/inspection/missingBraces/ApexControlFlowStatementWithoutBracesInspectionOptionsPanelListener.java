/*
 * Callback the options panel uses to report checkbox changes back.
 */
package com.raldevo.intellij.apex.inspection.missingBraces;

interface ApexControlFlowStatementWithoutBracesInspectionOptionsPanelListener {
    void setAllowSingleLineStatementsWithoutBraces(boolean allowSingleLineStatementsWithoutBraces);
}
