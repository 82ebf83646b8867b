/*
 * Builds the root row for one parsed Apex log: its user object pairs the log name with the parsed
 * log header. Its children are one node per stack frame that an offline debugger rebuilds from
 * that parsed log. Errors raised while rebuilding go to the project's error handler instead of
 * being thrown.
 */
package com.raldevo.intellij.toolwindow.log.treetable;

import com.raldevo.intellij.debugger.execution.ApexOfflineDebugger;
import com.raldevo.intellij.debugger.execution.ApexOfflineDebuggerAdapter;
import com.raldevo.intellij.debugger.execution.ApexStackFrame;
import com.raldevo.log.ApexLogEvent;
import com.raldevo.log.ParsedApexLog;
import com.raldevo.util.RaldeVoExceptionUtil;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;

public class LogHeaderTreeTableNode extends DefaultMutableTreeNode {

    public LogHeaderTreeTableNode(
            @NotNull Project project,
            @NotNull ApexLogEvent[] logEvents,
            @NotNull String logName,
            @NotNull ParsedApexLog parsedApexLog) {
        super(new LogHeaderNodeData(logName, parsedApexLog.getHeader()));

        ApexOfflineDebugger apexOfflineDebugger = new ApexOfflineDebugger(project, logName, parsedApexLog, new ApexOfflineDebuggerAdapter() {
            @Override
            public void reportError(@NotNull String errorMessage) {
                RaldeVoExceptionUtil.handleError(project, errorMessage);
            }
        });

        // Frames are prepared here so that the loop below reads a filled list.
        apexOfflineDebugger.prepareStackFrames();

        for (ApexStackFrame apexStackFrame : apexOfflineDebugger.getStackFrames()) {
            ApexStackFrameTreeTableNode stackFrameNode = new ApexStackFrameTreeTableNode(apexStackFrame, logEvents);
            // Only frame nodes that got at least one child are attached, so a frame yielding
            // nothing leaves no empty row.
            if (stackFrameNode.getChildCount() > 0) {
                add(stackFrameNode);
            }
            // Checked once per frame so a cancelled progress indicator stops a long log build
            // between frames by throwing ProcessCanceledException.
            ProgressManager.checkCanceled();
        }
    }
}
