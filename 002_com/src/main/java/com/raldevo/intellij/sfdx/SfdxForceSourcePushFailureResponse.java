/*
 * Holds the status, message, name and per-file error results of a failed source push, and exposes
 * them through the SfdxForceSourceBuildResponse accessors.
 */
package com.raldevo.intellij.sfdx;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SfdxForceSourcePushFailureResponse implements SfdxForceSourceBuildResponse {

    public int status;

    public String message;

    public String name;

    /**
     * Starts as an empty list, so getSourceFileStates returns an empty list rather than null until
     * entries are added or the field is replaced.
     */
    public List<SfdxForceSourcePushErrorResult> result = new LinkedList<>();

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @NotNull
    @Override
    public List<? extends SfdxForceSourceFileState> getSourceFileStates() {
        return result;
    }

    public static class SfdxForceSourcePushErrorResult extends SfdxForceSourceFileState {
        /**
         * Line and column are kept as strings, so callers must parse them before comparing or
         * doing arithmetic.
         */
        public String columnNumber;
        public String error;
        public String lineNumber;
    }
}
