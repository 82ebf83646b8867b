// Stand-in for the IntelliJ Platform: controls a running process and reports its output to listeners.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ProcessHandler {
    private final List<ProcessListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean terminated;

    protected abstract void destroyProcessImpl();

    protected abstract void detachProcessImpl();

    public abstract boolean detachIsDefault();

    public abstract @Nullable OutputStream getProcessInput();

    public void startNotify() { for (ProcessListener l : listeners) l.startNotified(this); }

    /**
     * Calls destroyProcessImpl on every call and tells no listener first, unlike the platform,
     * which fires processWillTerminate before ending the process.
     */
    public void destroyProcess() { destroyProcessImpl(); }

    public boolean isProcessTerminated() { return terminated; }

    public void addProcessListener(@NotNull ProcessListener listener) { listeners.add(listener); }

    public void notifyTextAvailable(@NotNull String text, @NotNull Key<?> outputType) {
        for (ProcessListener l : listeners) l.onTextAvailable(this, text, outputType);
    }

    protected void notifyProcessTerminated(int exitCode) {
        terminated = true;
        for (ProcessListener l : listeners) l.processTerminated(this, exitCode);
    }

    protected void notifyProcessDetached() { notifyProcessTerminated(0); }
}
