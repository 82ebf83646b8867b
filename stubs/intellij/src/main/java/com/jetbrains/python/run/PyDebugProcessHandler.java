// Stand-in for the IntelliJ Platform (Python plugin): the process handler of a Python debug run.
package com.jetbrains.python.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.OSProcessHandler;

public class PyDebugProcessHandler extends OSProcessHandler {
    public PyDebugProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }
}
