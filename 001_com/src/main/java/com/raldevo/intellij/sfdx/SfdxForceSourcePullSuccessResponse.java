/*
 * Holds a successful pull. The message and name getters always return null. The file states come
 * from the nested result's pulledSource list.
 */
package com.raldevo.intellij.sfdx;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SfdxForceSourcePullSuccessResponse implements SfdxForceSourceBuildResponse {

    public int status;
    public SfdxForceSourcePullResult result;

    /**
     * Both this getter and getName return null unconditionally, because this class has no message
     * or name field.
     */
    public String getMessage() { return null; }

    public String getName() { return null; }

    public int getStatus() {
        return status;
    }

    @NotNull
    public List<SfdxForceSourceFileState> getSourceFileStates() {
        // Returns the pulledSource list itself, not a copy, so changes made through it show up in
        // result. If result is null, the caller gets an immutable empty list instead.
        return result != null ? result.pulledSource : Collections.emptyList();
    }

    public static class SfdxForceSourcePullResult {
        public List<SfdxForceSourceFileState> pulledSource = new LinkedList<>();
    }

}
