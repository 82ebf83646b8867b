/*
 * Refresh variant that passes false for skipping connection status, so status is not skipped.
 */
package com.raldevo.intellij.sfdx.action;

public class ForceRefreshSalesforceCliConnectionsAction extends RefreshSalesforceCliConnectionsAction {
    @Override
    protected boolean isSkipConnectionStatus() {
        return false;
    }
}
