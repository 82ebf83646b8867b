/*
 * Holds a failed pull. It exposes its status, message and name through the shared build-response
 * getters. It also returns its file-state list, with null replaced by an empty list.
 */
package com.raldevo.intellij.sfdx;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SfdxForceSourcePullFailureResponse implements SfdxForceSourceBuildResponse {

    public int status;
    public String message;
    public String name;
    public List<SfdxForceSourceFileState> result;

    public String getMessage() { return message; }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    @NotNull
    public List<? extends SfdxForceSourceFileState> getSourceFileStates() {
        // The result field has no initializer, so it is null until assigned. In that case the
        // caller gets Collections.emptyList(), which is immutable; otherwise it gets the field's
        // own list.
        return result != null ? result : Collections.emptyList();
    }
}
