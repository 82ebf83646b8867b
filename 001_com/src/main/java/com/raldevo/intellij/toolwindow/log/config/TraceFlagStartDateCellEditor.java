/*
 * Start date editor; its slots begin at the current half-hour boundary, rounded down.
 */
package com.raldevo.intellij.toolwindow.log.config;

public class TraceFlagStartDateCellEditor extends TraceFlagDateCellEditor {


    public TraceFlagStartDateCellEditor() {
        super(false, true);
    }

}
