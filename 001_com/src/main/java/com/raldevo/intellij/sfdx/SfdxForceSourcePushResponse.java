/*
 * Wraps the two possible push outcomes, success or failure, and takes a single status from
 * whichever one is present.
 */
package com.raldevo.intellij.sfdx;

import org.jetbrains.annotations.Nullable;

public class SfdxForceSourcePushResponse {

    public int status;
    public SfdxForceSourcePushSuccessResponse successResponse;
    public SfdxForceSourcePushFailureResponse failureResponse;

    public SfdxForceSourcePushResponse(@Nullable SfdxForceSourcePushSuccessResponse successResponse,
                                       @Nullable SfdxForceSourcePushFailureResponse failureResponse) {
        this.successResponse = successResponse;
        this.failureResponse = failureResponse;
        // Success takes priority. If both are given, with success status 0 and failure status 1,
        // the status is 0. If neither is given, the status stays at its default of 0.
        if (successResponse != null)
            this.status = successResponse.status;
        else if (failureResponse != null)
            this.status = failureResponse.status;
    }
}
