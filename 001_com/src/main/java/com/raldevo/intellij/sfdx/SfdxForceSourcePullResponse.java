/*
 * Wraps the two possible pull outcomes, success or failure, and takes a single status from
 * whichever one is present.
 */
package com.raldevo.intellij.sfdx;

import org.jetbrains.annotations.Nullable;

public class SfdxForceSourcePullResponse {

    public int status;
    public SfdxForceSourcePullSuccessResponse successResponse;
    public SfdxForceSourcePullFailureResponse failureResponse;

    public SfdxForceSourcePullResponse(@Nullable SfdxForceSourcePullSuccessResponse successResponse,
                                       @Nullable SfdxForceSourcePullFailureResponse failureResponse) {
        this.successResponse = successResponse;
        this.failureResponse = failureResponse;
        // Success takes priority. If both are given, with success status 0 and failure status 1,
        // the status is 0. If neither is given, the status keeps its default of 0.
        if (successResponse != null)
            this.status = successResponse.status;
        else if (failureResponse != null)
            this.status = failureResponse.status;
    }

}
