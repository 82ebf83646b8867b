/*
 * Wraps the outcome of a push as either a success or a failure reply and records a single status
 * taken from whichever is present.
 */
package com.raldevo.intellij.sfdx.command;

import org.jetbrains.annotations.Nullable;

public class SfdxForceSourcePushResponse {
    public int status;
    public SfdxForceSourcePushSuccessResponse successResponse;
    public SfdxForceSourcePushFailureResponse failureResponse;

    public SfdxForceSourcePushResponse(@Nullable SfdxForceSourcePushSuccessResponse successResponse, @Nullable SfdxForceSourcePushFailureResponse failureResponse) {
        this.successResponse = successResponse;
        this.failureResponse = failureResponse;

        // Success wins when both are given; with neither, status stays at its default of 0.
        if (successResponse != null) {
            this.status = successResponse.status;
        } else if (failureResponse != null) {
            // Example: a failure reply with status 0 and exitCode 1 gets status 1, so a failed
            // push is not read as success; this also changes the failure object itself.
            if (failureResponse.status == 0 && failureResponse.exitCode != 0) {
                // json reports exitCode instead of status,
                // copy exitCode to status
                failureResponse.status = failureResponse.exitCode;
            }
            this.status = failureResponse.status;
        }
    }
}
