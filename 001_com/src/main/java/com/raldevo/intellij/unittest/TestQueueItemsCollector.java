/*
 * Gathers ApexTestQueueItem records from each batch of a tooling query into a list supplied by the
 * caller, dropping null entries. The total size callback does nothing.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.util.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexTestQueueItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class TestQueueItemsCollector implements ToolingQueryResultBatchProcessor<ApexTestQueueItem> {

    final List testQueueItems;
    final ApexUnitTestRunProcessHandler handler;

    TestQueueItemsCollector(ApexUnitTestRunProcessHandler handler, List list) {
        this.handler = handler;
        this.testQueueItems = list;
    }

    @Override
    public void setTotalSize(int totalSize) {

    }

    @Override
    public void process(@NotNull List<ApexTestQueueItem> results) {
        // Appends rather than replaces, so the list grows across batches.
        ContainerUtil.addAllNotNull(this.testQueueItems, results);
    }
}
