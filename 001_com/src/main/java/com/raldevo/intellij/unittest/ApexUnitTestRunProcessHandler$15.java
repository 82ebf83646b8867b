package com.raldevo.intellij.unittest;

import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.util.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexTestQueueItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Accumulates Apex test queue items from a batched tooling query into a list supplied by the
 * caller; each call to process adds one batch, and the caller reads the list after the query
 * completes.
 */
class TestQueueItemCollector  implements ToolingQueryResultBatchProcessor<ApexTestQueueItem>
{
  final List testQueueItems;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void setTotalSize(int totalSize)
  {
  }

  @Override
  public void process(@NotNull List<ApexTestQueueItem> results)
  {
    ContainerUtil.addAllNotNull(this.testQueueItems, results);
  }

  TestQueueItemCollector(ApexUnitTestRunProcessHandler handler, List testQueueItems)
  {
    this.handler = handler;
    this.testQueueItems = testQueueItems;
  }
}
