/*
 * Holds the tracking-reset command's response, whose result counts the synced source members and
 * local paths.
 */
package com.raldevo.intellij.sfdx.command;

public class SfdxForceSourceTrackingResetResponse extends AbstractSfdxForceCommandResponse {
    public SfdxForceSourceTrackingResetResult result;

    public static class SfdxForceSourceTrackingResetResult {
        public int sourceMembersSynced;
        public int localPathsSynced;
    }
}
