/*
 * Contract for replies that also carry the command's error stream text, declared non-null in both
 * directions.
 */
package com.raldevo.intellij.sfdx.command;

import org.jetbrains.annotations.NotNull;

public interface SfdxForceCommandResponseWithStderr {
    @NotNull
    String getStderr();

    void setStderr(@NotNull String stderr);
}
