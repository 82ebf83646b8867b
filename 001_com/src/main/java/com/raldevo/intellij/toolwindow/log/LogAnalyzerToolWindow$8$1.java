/*
 * Batch callback for the ApexLog ID query run by LogAnalyzerToolWindow$8: each batch it receives
 * adds the Id of every log to that task's shared logIds set.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$8$1 implements ToolingQueryResultBatchProcessor<ApexLog> {
    final LogAnalyzerToolWindow$8 task;

    LogAnalyzerToolWindow$8$1(LogAnalyzerToolWindow$8 task) {
        this.task = task;
    }

    /**
     * Left empty because only the IDs are gathered, so the reported total is not used.
     */
    public void setTotalSize(int totalSize) {
    }

    public void process(@NotNull List<ApexLog> apexLogs) {
        for(ApexLog log : apexLogs) {
            this.task.logIds.add(log.getId());
        }

    }
}
