/*
 * Expiration date drop-down whose choices begin at the next half-hour mark.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.config;

public class TraceFlagExpirationDateCellEditor extends TraceFlagDateCellEditor {
    public TraceFlagExpirationDateCellEditor() {
        super(true, false);
    }
}
