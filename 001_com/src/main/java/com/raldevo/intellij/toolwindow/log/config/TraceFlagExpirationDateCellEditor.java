/*
 * Expiration date editor; its slots start at the next half-hour boundary.
 */
package com.raldevo.intellij.toolwindow.log.config;

public class TraceFlagExpirationDateCellEditor extends TraceFlagDateCellEditor {

    public TraceFlagExpirationDateCellEditor() {
        super(true, false);
    }

}
