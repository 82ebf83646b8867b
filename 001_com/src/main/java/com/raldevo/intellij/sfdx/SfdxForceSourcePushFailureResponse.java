/*
 * Holds a failed push. Its result is a list of error entries, each of which is also a file state
 * with error text and line and column strings added. Because of that subtype, the list can be
 * returned as file states through the shared getter.
 */
package com.raldevo.intellij.sfdx;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SfdxForceSourcePushFailureResponse implements SfdxForceSourceBuildResponse {

    public int status;
    public String name;
    public String message;
    public List<SfdxForceSourcePushErrorResult> result = new LinkedList<>();

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    @NotNull
    public List<? extends SfdxForceSourceFileState> getSourceFileStates() {
        // Returns the field's own list with no null guard. The list starts as an empty LinkedList
        // and changes only if something assigns the field.
        return result;
    }

    /**
     * Extends the file-state type, so each entry keeps the inherited file-state data. The line and
     * column numbers are held as strings, not ints.
     */
    public static class SfdxForceSourcePushErrorResult extends SfdxForceSourceFileState {
        public String error;
        public String lineNumber;
        public String columnNumber;
    }
}
