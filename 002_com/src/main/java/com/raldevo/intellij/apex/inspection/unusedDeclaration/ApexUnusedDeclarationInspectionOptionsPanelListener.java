/*
 * Callback through which the options panel reports each check box change.
 */
package com.raldevo.intellij.apex.inspection.unusedDeclaration;

interface ApexUnusedDeclarationInspectionOptionsPanelListener {
    void checkGlobalSet(boolean checkGlobal);
    void checkUsedOnlyInTestsSet(boolean checkUsedOnlyInTests);
}
