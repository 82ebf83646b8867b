/*
 * Collects Apex log headers from a paged Tooling query into a list owned by the caller, so
 * LoadLogHeadersTask can hand the filled list to the table once the query is done.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class LogHeaderBatchProcessor implements ToolingQueryResultBatchProcessor<ApexLog> {

    final LoadLogHeadersTask loadTask;
    final List<ApexLog> apexLogs;

    LogHeaderBatchProcessor(final LoadLogHeadersTask loadTask, final List<ApexLog> apexLogs) {
        this.loadTask = loadTask;
        this.apexLogs = apexLogs;
    }

    @Override
    public void setTotalSize(final int total) {
        // Only logs the reported total; nothing is preallocated or checked against it.
        if(LogAnalyzerToolWindow.LOG.isDebugEnabled()) {
            LogAnalyzerToolWindow.LOG.debug("  There are " + total + " log headers in the result set.");
        }
    }

    @Override
    public void process(@NotNull final List<ApexLog> results) {
        if(LogAnalyzerToolWindow.LOG.isDebugEnabled()) {
            LogAnalyzerToolWindow.LOG.debug("  Adding a batch of " + results.size() + " log headers.");
        }
        // Appends each batch in arrival order and skips null entries, so the list can end up
        // shorter than the reported total.
        ContainerUtil.addAllNotNull(apexLogs, results);
    }

}
