/*
 * Callback through which the options panel reports each change of the relational-expression
 * checkbox to its owner.
 */
package com.raldevo.intellij.apex.inspection.safeNavOperator;

interface ApexSafeNavigationOperatorUsageInspectionOptionsPanelListener {
    void warnForRelationalExpressionsSet(boolean value);
}
