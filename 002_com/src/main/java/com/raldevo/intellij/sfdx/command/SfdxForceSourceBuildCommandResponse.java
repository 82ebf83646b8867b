/*
 * Shared read view of source pull and push replies: status, message, name, and a non-null list of
 * per-file states.
 */
package com.raldevo.intellij.sfdx.command;

import com.raldevo.intellij.sfdx.model.SfdxForceSourceFileState;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SfdxForceSourceBuildCommandResponse {
    int getStatus();

    String getMessage();

    String getName();

    @NotNull
    List<? extends SfdxForceSourceFileState> getSourceFileStates();
}
