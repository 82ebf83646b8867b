/*
 * Common view of a source operation's reply, exposing status, message, name and a non-null list of
 * per-file states.
 */
package com.raldevo.intellij.sfdx;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface SfdxForceSourceBuildResponse {

    public int getStatus();

    public String getMessage();

    public String getName();

    @NotNull
    public List<? extends SfdxForceSourceFileState> getSourceFileStates();
}
