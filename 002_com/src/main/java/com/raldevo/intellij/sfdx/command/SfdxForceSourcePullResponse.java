/*
 * Wraps the outcome of a pull as either a success or a failure reply and records a single status
 * copied from whichever is present.
 */
package com.raldevo.intellij.sfdx.command;

import org.jetbrains.annotations.Nullable;

public class SfdxForceSourcePullResponse {
    public int status;
    public SfdxForceSourcePullSuccessResponse successResponse;
    public SfdxForceSourcePullFailureResponse failureResponse;

    public SfdxForceSourcePullResponse(@Nullable SfdxForceSourcePullSuccessResponse successResponse, @Nullable SfdxForceSourcePullFailureResponse failureResponse) {
        this.successResponse = successResponse;
        this.failureResponse = failureResponse;

        // Success wins when both are given; with neither, status stays at its default of 0.
        if(successResponse != null){
            this.status = successResponse.status;
        }else if(failureResponse != null){
            this.status = failureResponse.status;
        }
    }
}
