/*
 * Tool window action for the Log Analyzer; it passes the same label three times, plus the log
 * folder icon, to its superclass.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.common.toolWindow.AbstractToolWindowAction;
import com.intellij.icons.AllIcons;

public final class LogAnalyzerAction extends AbstractToolWindowAction {
    public LogAnalyzerAction() {
        super(
                "Log Analyzer",
                "Log Analyzer",
                AllIcons.Nodes.LogFolder,
                "Log Analyzer"
        );
    }
}
