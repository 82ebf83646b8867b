/*
 * Success-shaped reply for a source pull, exposing the pulledSource list of its nested result
 * through the shared reply view. It carries no message or name of its own, so both of those
 * getters return null.
 */
package com.raldevo.intellij.sfdx;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SfdxForceSourcePullSuccessResponse implements SfdxForceSourceBuildResponse {

    public int status;
    public SfdxForceSourcePullResult result;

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
        return this.status;
    }

    @NotNull
    @Override
    public List<SfdxForceSourceFileState> getSourceFileStates() {
        // A null result yields an immutable empty list; otherwise the result's own pulledSource
        // list is returned, not a copy.
        final List<SfdxForceSourceFileState> list = this.result != null ? this.result.pulledSource : Collections.<SfdxForceSourceFileState>emptyList();
        return list;
    }

    public static class SfdxForceSourcePullResult {

        /**
         * Starts as an empty LinkedList, so a result with no pulled files still gives callers a
         * list to iterate.
         */
        public List<SfdxForceSourceFileState> pulledSource = new LinkedList<SfdxForceSourceFileState>();

    }
}
