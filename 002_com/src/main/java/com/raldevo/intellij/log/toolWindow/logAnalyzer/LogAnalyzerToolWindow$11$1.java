/*
 * Collects the Id of every ApexLog row into the enclosing task's val$logIds set. The query
 * processor calls it once per result batch, so ids from all batches add up in the same set.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.client.ToolingQueryResultBatchProcessor;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$11$1 implements ToolingQueryResultBatchProcessor<ApexLog> {
    final LogAnalyzerToolWindow$11 this$1;

    LogAnalyzerToolWindow$11$1(LogAnalyzerToolWindow$11 task) {
        this.this$1 = task;
    }

    /**
     * The total row count is not needed, because ids are simply added as batches arrive.
     */
    public void setTotalSize(int totalSize) {
    }

    public void process(@NotNull List<ApexLog> apexLogs) {
        if (apexLogs == null) {
            $$$reportNull$$$0(0);
        }
        // Adding to a Set means a repeated id is stored once.
        for (ApexLog log : apexLogs) {
            this.this$1.val$logIds.add(log.getId());
        }
    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "apexLogs",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$11$1", "process");
        throw new IllegalArgumentException(message);
    }
}
