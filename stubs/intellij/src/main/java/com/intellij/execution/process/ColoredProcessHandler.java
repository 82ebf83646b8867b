// Stand-in for the IntelliJ Platform: an OS process handler for output with colour escapes (passed through as is).
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;

public class ColoredProcessHandler extends OSProcessHandler {
    public ColoredProcessHandler(GeneralCommandLine commandLine) throws ExecutionException { super(commandLine); }
}
