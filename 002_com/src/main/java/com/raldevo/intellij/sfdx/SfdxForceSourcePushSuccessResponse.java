/*
 * Models a successful source push as a status plus a nested result that holds the list of pushed
 * file states, and exposes them through the SfdxForceSourceBuildResponse accessors.
 */
package com.raldevo.intellij.sfdx;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SfdxForceSourcePushSuccessResponse implements SfdxForceSourceBuildResponse {

    public int status;

    public String message;

    public String name;

    public SfdxForceSourcePushResult result;

    @Override
    public String getMessage() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @NotNull
    @Override
    public List<? extends SfdxForceSourceFileState> getSourceFileStates() {
        // A null result yields Collections.emptyList(), which is immutable, so callers must not
        // add to the returned list; otherwise the pushedSource list itself is returned.
        return result != null ? result.pushedSource : Collections.emptyList();
    }

    public static class SfdxForceSourcePushResult {
        public List<SfdxForceSourceFileState> pushedSource = new LinkedList<>();
    }
}
