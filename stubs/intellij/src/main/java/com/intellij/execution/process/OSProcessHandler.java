// Stand-in for the IntelliJ Platform: runs an OS process and reports its output lines to listeners.
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.util.Key;
import com.intellij.util.io.BaseOutputReader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class OSProcessHandler extends ProcessHandler {
    private final GeneralCommandLine commandLine;
    private final Process process;
    private boolean destroyRecursively;

    public OSProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
        this.commandLine = commandLine;
        this.process = commandLine.createProcess();
    }

    public Process getProcess() { return process; }

    public String getCommandLine() { return commandLine.getCommandLineString(); }

    public Integer getExitCode() { return process.isAlive() ? null : process.exitValue(); }

    public void setShouldDestroyProcessRecursively(boolean destroyRecursively) { this.destroyRecursively = destroyRecursively; }

    /**
     * Never read here; output is always read line by line.
     */
    protected BaseOutputReader.Options readerOptions() { return new BaseOutputReader.Options(); }

    @Override
    public void startNotify() {
        super.startNotify();
        Thread err = pump(process.getErrorStream(), ProcessOutputTypes.STDERR);
        Thread out = pump(process.getInputStream(), ProcessOutputTypes.STDOUT);
        new Thread(() -> {
            try {
                int exitCode = process.waitFor();
                out.join();
                err.join();
                notifyProcessTerminated(exitCode);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "process waiter").start();
    }

    private Thread pump(InputStream stream, Key<?> outputType) {
        Thread thread = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                // Decodes as UTF-8 whatever charset the command line names, and appends a newline
                // to every line, so a final line without one gains it.
                for (String line; (line = reader.readLine()) != null; ) notifyTextAvailable(line + "\n", outputType);
            } catch (java.io.IOException ignored) {
                // the stream closes when the process ends
            }
        }, "process output reader");
        thread.start();
        return thread;
    }

    @Override
    protected void destroyProcessImpl() {
        if (destroyRecursively) process.descendants().forEach(ProcessHandle::destroy);
        process.destroy();
    }

    @Override
    protected void detachProcessImpl() { notifyProcessDetached(); }

    @Override
    public boolean detachIsDefault() { return false; }

    @Override
    public OutputStream getProcessInput() { return process.getOutputStream(); }
}
