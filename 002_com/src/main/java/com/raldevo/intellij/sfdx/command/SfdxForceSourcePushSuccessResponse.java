/*
 * Wraps the push command's response as a source-build response: status comes from the inherited
 * field, message and name are always null, and the file states come from the nested result.
 */
package com.raldevo.intellij.sfdx.command;

import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SfdxForceSourcePushSuccessResponse extends AbstractSfdxForceCommandResponse implements SfdxForceSourceBuildCommandResponse {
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

    @Override
    @NotNull
    public List<SfdxForceSourceFileState> getSourceFileStates() {
        // A null result yields an empty list instead of null, which keeps the @NotNull contract
        // for callers.
        List<SfdxForceSourceFileState> states = result != null ? result.pushedSource : Collections.emptyList();
        return states;
    }

    public static class SfdxForceSourcePushResult {
        public List<SfdxForceSourceFileState> pushedSource = new LinkedList<>();
    }
}
