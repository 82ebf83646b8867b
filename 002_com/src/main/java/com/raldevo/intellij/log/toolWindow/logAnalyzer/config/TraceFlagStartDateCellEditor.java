/*
 * Start date drop-down whose choices begin at the current half-hour mark.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

public class TraceFlagStartDateCellEditor extends TraceFlagDateCellEditor {
    public TraceFlagStartDateCellEditor() {
        super(false, true);
    }
}
