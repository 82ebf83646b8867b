/*
 * Accumulates ApexLog records from batched tooling query results into a list supplied by the
 * caller, skipping null entries. The reported total size is ignored.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.util.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ApexLogsCollector implements ToolingQueryResultBatchProcessor<ApexLog> {

    final List apexLogs;
    final ApexUnitTestRunProcessHandler handler;

    ApexLogsCollector(ApexUnitTestRunProcessHandler handler, List list) {
        this.handler = handler;
        this.apexLogs = list;
    }

    @Override
    public void setTotalSize(int totalSize) {

    }

    @Override
    public void process(@NotNull List<ApexLog> results) {
        // Appends to the list given at construction, so records from successive batches accumulate
        // instead of replacing earlier ones.
        ContainerUtil.addAllNotNull(this.apexLogs, results);
    }
}
