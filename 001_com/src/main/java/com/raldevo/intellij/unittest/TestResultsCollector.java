/*
 * Collects ApexTestResult records batch by batch into the caller's list, leaving out nulls, so the
 * full result set is in that list once all batches are processed. setTotalSize is ignored.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.util.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexTestResult;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class TestResultsCollector implements ToolingQueryResultBatchProcessor<ApexTestResult> {

    final List testResults;
    final ApexUnitTestRunProcessHandler handler;

    TestResultsCollector(ApexUnitTestRunProcessHandler handler, List list) {
        this.handler = handler;
        this.testResults = list;
    }

    @Override
    public void setTotalSize(int totalSize) {

    }

    @Override
    public void process(@NotNull List<ApexTestResult> results) {
        // Each call adds to the list given at construction.
        ContainerUtil.addAllNotNull(this.testResults, results);
    }
}
