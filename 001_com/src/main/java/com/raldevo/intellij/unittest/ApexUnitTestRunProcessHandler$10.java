package com.raldevo.intellij.unittest;

import com.raldevo.client.ToolingQueryResultBatchProcessor;
import com.raldevo.util.ContainerUtil;
import com.sforce.soap.tooling.sobject.ApexLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Gathers Apex log records from a paged tooling query by appending each delivered batch to a list
 * the caller owns, so the caller reads the full result once the query ends.
 */
class ApexLogCollector  implements ToolingQueryResultBatchProcessor<ApexLog>
{
  final List apexLogs;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void setTotalSize(int totalSize)
  {
  }

  @Override
  public void process(@NotNull List<ApexLog> results)
  {
    ContainerUtil.addAllNotNull(this.apexLogs, results);
  }

  ApexLogCollector(ApexUnitTestRunProcessHandler handler, List list)
  {
    this.handler = handler;
    this.apexLogs = list;
  }
}
