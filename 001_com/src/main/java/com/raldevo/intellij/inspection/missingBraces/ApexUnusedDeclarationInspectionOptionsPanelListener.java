/*
 * Callback the options panel uses to pass each checkbox change to the inspection.
 */
package com.raldevo.intellij.inspection.missingBraces;

interface ApexUnusedDeclarationInspectionOptionsPanelListener {
  void setAllowSingleLineStatementsWithoutBraces(final boolean allowSingleLineStatementsWithoutBraces);
}
