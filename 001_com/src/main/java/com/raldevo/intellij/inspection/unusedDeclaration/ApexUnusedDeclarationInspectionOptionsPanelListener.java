/*
 * Callback contract through which an options panel reports changes to its two boolean check
 * settings.
 */
package com.raldevo.intellij.inspection.unusedDeclaration;

interface ApexUnusedDeclarationInspectionOptionsPanelListener {
    void checkUsedOnlyInTestsSet(boolean checkUsedOnlyInTests);

    void checkGlobalSet(boolean checkGlobal);
}
