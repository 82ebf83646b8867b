/*
 * Holds the state of one local function run: the process handler and console passed to the
 * superclass, the port, the debug port, and the verbose and container flags. It also holds a
 * status, STOPPED at first, and a start time. setStatus keeps the start time in step: STARTING
 * stamps the current time, STOPPED clears it, and RUNNING leaves it unchanged, so a run that goes
 * STARTING then RUNNING keeps the time it began starting.
 */
package com.raldevo.intellij.functions.toolWindow;

import com.intellij.execution.process.OSProcessHandler;
import com.intellij.execution.ui.ConsoleView;

import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LocalExecutionDetails extends AbstractExecutionDetails {
    private LocalExecutionStatus status = LocalExecutionStatus.STOPPED;
    /**
     * Changed only through setStatus; null whenever the status is STOPPED.
     */
    private Date startTime = null;

    private int port;
    private int debugPort;
    private boolean verbose;
    private boolean useContainer;

    LocalExecutionDetails(@Nullable OSProcessHandler processHandler, @Nullable ConsoleView consoleView,
                          int port, int debugPort, boolean verbose, boolean useContainer) {
        super(processHandler, consoleView);
        this.port = port;
        this.debugPort = debugPort;
        this.verbose = verbose;
        this.useContainer = useContainer;
    }

    @NotNull
    public LocalExecutionStatus getStatus() {
        return status;
    }

    public void setStatus(@NotNull LocalExecutionStatus status) {
        this.status = status;

        // Re-entering STARTING overwrites the time with the new current time.
        if (status == LocalExecutionStatus.STARTING) {
            setStartTime(new Date());
        } else if (status == LocalExecutionStatus.STOPPED) {
            setStartTime(null);
        }
    }

    @Nullable
    public Date getStartTime() {
        return startTime;
    }

    private void setStartTime(@Nullable Date startTime) {
        this.startTime = startTime;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getDebugPort() {
        return debugPort;
    }

    public void setDebugPort(int debugPort) {
        this.debugPort = debugPort;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean isUseContainer() {
        return useContainer;
    }

    public void setUseContainer(boolean useContainer) {
        this.useContainer = useContainer;
    }
}
