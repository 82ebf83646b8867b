/*
 * Failure-shaped reply for a source pull, implementing the shared reply view over public status,
 * message, name and result fields that are read back unchanged.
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

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getStatus() {
        return this.status;
    }

    @NotNull
    @Override
    public List<? extends SfdxForceSourceFileState> getSourceFileStates() {
        // result has no default, so a reply without one maps to an immutable empty list, which
        // keeps the @NotNull promise; otherwise the stored list itself is returned, not a copy.
        final List<? extends SfdxForceSourceFileState> list = this.result != null ? this.result : Collections.<SfdxForceSourceFileState>emptyList();
        return list;
    }
}
