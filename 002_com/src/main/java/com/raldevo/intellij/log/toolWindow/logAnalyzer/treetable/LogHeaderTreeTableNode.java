/*
 * Builds the tree node for one parsed Apex log: the node holds the log header, and it gets one
 * child for each stack frame that the offline debugger rebuilds from the log. The debugger is
 * created here, asked to prepare its frames, and then each frame is wrapped in an
 * ApexStackFrameTreeTableNode that draws on the same log events array. Errors raised by the
 * debugger go to IcExceptionUtil.handleError for this project, and the loop over frames checks for
 * cancellation after each one.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer.treetable;

import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebugger;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexOfflineDebuggerAdapter;
import com.raldevo.intellij.apex.debugger.offline.execution.ApexStackFrame;
import com.raldevo.intellij.log.model.ApexLogEvent;
import com.raldevo.intellij.log.model.ApexLogHeader;
import com.raldevo.intellij.log.model.ParsedApexLog;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

class LogHeaderTreeTableNode extends LogTreeTableNode<LogHeaderNodeData, ApexLogHeader> {
    LogHeaderTreeTableNode(@NotNull Project project, @NotNull ApexLogEvent[] logEvents, @NotNull String logName,
            @NotNull ParsedApexLog parsedApexLog) {
        super(new LogHeaderNodeData(project, logName, parsedApexLog.getHeader()));
        // The adapter only sends debugger error messages on to IcExceptionUtil.handleError with
        // the same project; it has no other way to report back.
        ApexOfflineDebugger apexOfflineDebugger = new ApexOfflineDebugger(project, logName, parsedApexLog,
                new ApexOfflineDebuggerAdapter() {
                    @Override
                    public void reportError(@NotNull String message) {
                        IcExceptionUtil.handleError(project, message);
                    }
                });

        // Frames are prepared here, before getStackFrames is read in the loop below.
        apexOfflineDebugger.prepareStackFrames();

        for (ApexStackFrame stackFrame : apexOfflineDebugger.getStackFrames()) {
            ApexStackFrameTreeTableNode event = new ApexStackFrameTreeTableNode(project, stackFrame, logEvents);
            // A frame whose node got no children from the log events is dropped, so the tree holds
            // no empty frame rows.
            if (event.getChildCount() > 0) {
                add(event);
            }

            // ProgressManager.checkCanceled throws ProcessCanceledException once the running
            // progress is cancelled, which stops the build between frames.
            ProgressManager.checkCanceled();
        }
    }
}
