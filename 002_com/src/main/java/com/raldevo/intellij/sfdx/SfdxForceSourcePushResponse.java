/*
 * Wraps whichever of a success or failure push response is present and copies that response's
 * status into one field.
 */
package com.raldevo.intellij.sfdx;

import org.jetbrains.annotations.Nullable;

public class SfdxForceSourcePushResponse {
    public int status;
    public SfdxForceSourcePushSuccessResponse successResponse;
    public SfdxForceSourcePushFailureResponse failureResponse;

    /**
     * Success wins when both are given, and if both are null status keeps the int default of 0;
     * for example (null, a failure with status 1) gives status 1.
     */
    public SfdxForceSourcePushResponse(@Nullable SfdxForceSourcePushSuccessResponse successResponse, @Nullable SfdxForceSourcePushFailureResponse failureResponse) {
        this.successResponse = successResponse;
        this.failureResponse = failureResponse;

        if (successResponse != null) {
            status = successResponse.status;
        } else if (failureResponse != null) {
            status = failureResponse.status;
        }
    }
}
