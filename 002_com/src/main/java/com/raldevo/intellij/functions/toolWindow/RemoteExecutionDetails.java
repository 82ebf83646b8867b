/*
 * Holds the state of remote deployments: a status starting at STOPPED, the time the last
 * deployment began, and its exit code. It has no process handler or console of its own.
 * setStatus(DEPLOYING) stamps the time and clears the exit code, so a running deployment shows no
 * stale code. The code is stored separately through its setter, and clear resets all three values.
 */
package com.raldevo.intellij.functions.toolWindow;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteExecutionDetails extends AbstractExecutionDetails {
    private RemoteExecutionStatus status = RemoteExecutionStatus.STOPPED;
    private Date lastDeploymentTime = null;
    private Integer lastDeploymentExitCode = null;

    RemoteExecutionDetails() {
        super(null, null);
    }

    @NotNull
    public RemoteExecutionStatus getStatus() {
        return status;
    }

    public void setStatus(@NotNull RemoteExecutionStatus status) {
        this.status = status;

        // Only DEPLOYING touches the timestamp; DEPLOYED, TAILING and STOPPED keep the last
        // deployment's time and exit code.
        if (status == RemoteExecutionStatus.DEPLOYING) {
            setLastDeploymentTime(new Date());
            setLastDeploymentExitCode(null);
        }
    }

    @Nullable
    public Date getLastDeploymentTime() {
        return lastDeploymentTime;
    }

    private void setLastDeploymentTime(@Nullable Date lastDeploymentTime) {
        this.lastDeploymentTime = lastDeploymentTime;
    }

    @Nullable
    public Integer getLastDeploymentExitCode() {
        return lastDeploymentExitCode;
    }

    public void setLastDeploymentExitCode(@Nullable Integer lastDeploymentExitCode) {
        this.lastDeploymentExitCode = lastDeploymentExitCode;
    }

    /**
     * setStatus(STOPPED) leaves the timestamp and exit code as they are, so they are cleared
     * explicitly here.
     */
    public void clear() {
        setStatus(RemoteExecutionStatus.STOPPED);
        setLastDeploymentTime(null);
        setLastDeploymentExitCode(null);
    }
}
