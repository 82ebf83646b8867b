/*
 * Holds a successful push. The shared message and name getters return null. The file states come
 * from the nested result's pushedSource list.
 */
package com.raldevo.intellij.sfdx;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SfdxForceSourcePushSuccessResponse implements SfdxForceSourceBuildResponse {

    public int status;
    public String name;
    public String message;
    public SfdxForceSourcePushResult result;

    /**
     * Returns null even when the message field has been set, and getName works the same way with
     * name. Those fields can only be read directly.
     */
    public String getMessage() { return null; }

    public String getName() {
        return null;
    }

    public int getStatus() {
        return status;
    }

    @NotNull
    public List<? extends SfdxForceSourceFileState> getSourceFileStates() {
        // Returns the pushedSource list itself, so changes made through it affect result. If
        // result is null, the caller gets an immutable empty list.
        return result != null ? result.pushedSource : Collections.emptyList();
    }

    public static class SfdxForceSourcePushResult {
        public List<SfdxForceSourceFileState> pushedSource = new LinkedList<>();
    }

}
