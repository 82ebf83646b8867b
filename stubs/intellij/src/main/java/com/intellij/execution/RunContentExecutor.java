// Stand-in for the IntelliJ Platform: runs a process handler with its output shown in a console.
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessListener;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;

public class RunContentExecutor {
    private final ProcessHandler processHandler;
    private ConsoleView console;
    private Runnable afterCompletion;

    /**
     * This stub ignores the project and opens no Run tool window tab, unlike the platform, which
     * shows the console there.
     */
    public RunContentExecutor(Project project, ProcessHandler processHandler) { this.processHandler = processHandler; }

    public RunContentExecutor withConsole(ConsoleView console) {
        this.console = console;
        return this;
    }

    public RunContentExecutor withAfterCompletion(Runnable afterCompletion) {
        this.afterCompletion = afterCompletion;
        return this;
    }

    public void run() {
        if (console != null) console.attachToProcess(processHandler);
        if (afterCompletion != null) {
            processHandler.addProcessListener(new ProcessListener() {
                @Override
                public void processTerminated(ProcessHandler handler, int exitCode) { afterCompletion.run(); }
            });
        }
        processHandler.startNotify();
    }
}
