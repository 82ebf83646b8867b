// Stand-in for the IntelliJ Platform: hears debug processes starting and stopping.
package com.intellij.xdebugger;

public interface XDebuggerManagerListener {
    default void processStarted(XDebugProcess debugProcess) {}

    default void processStopped(XDebugProcess debugProcess) {}
}
