/*
 * Wraps a source pull outcome as either a success or a failure reply and copies the status from
 * whichever one is given, so callers can check a single status field.
 */
package com.raldevo.intellij.sfdx;

import org.jetbrains.annotations.Nullable;

public class SfdxForceSourcePullResponse {

    public int status;
    public SfdxForceSourcePullSuccessResponse successResponse;
    public SfdxForceSourcePullFailureResponse failureResponse;

    public SfdxForceSourcePullResponse(@Nullable SfdxForceSourcePullSuccessResponse successResponse, @Nullable SfdxForceSourcePullFailureResponse failureResponse) {
        this.successResponse = successResponse;
        this.failureResponse = failureResponse;
        // Success wins when both are passed, e.g. success status 0 and failure status 1 give 0.
        // With both null, status keeps the int default of 0.
        if (successResponse != null) {
            this.status = successResponse.getStatus();
        } else if (failureResponse != null) {
            this.status = failureResponse.getStatus();
        }
    }
}
