/*
 * Callback through which the options panel reports the checkbox state to the inspection.
 */
package com.raldevo.intellij.apex.inspection.memberCanBeStatic;

@FunctionalInterface
interface ApexFieldCanBeStaticInspectionOptionsPanelListener {
    void checkGlobalSet(boolean checkGlobal);
}
