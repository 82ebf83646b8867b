// Stand-in for the IntelliJ Platform: operating-system process helpers.
package com.intellij.execution.process;

import org.jetbrains.annotations.NotNull;

public final class OSProcessUtil {
    private OSProcessUtil() {}

    public static boolean killProcessTree(@NotNull Process process) {
        process.descendants().forEach(ProcessHandle::destroyForcibly);
        process.destroyForcibly();
        return true;
    }
}
