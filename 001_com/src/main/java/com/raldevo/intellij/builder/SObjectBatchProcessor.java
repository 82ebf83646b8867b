/*
 * Gathers every batch of SObject query results into a list owned by the caller. Each batch is
 * handed to ContainerUtil.addAllNotNull, and because the list reference is kept rather than
 * copied, the caller sees results accumulate as batches arrive.
 */
package com.raldevo.intellij.builder;

import com.raldevo.client.PartnerQueryResultBatchProcessor;
import com.raldevo.util.ContainerUtil;
import com.sforce.soap.partner.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class SObjectBatchProcessor
    implements PartnerQueryResultBatchProcessor<SObject>{
  final private List sobjects;
  final private ForceComBuilder builder;

  SObjectBatchProcessor(ForceComBuilder builder, List sobjects){
    this.builder = builder;
    this.sobjects = sobjects;
  }

  @Override
  public void setTotalSize(int totalSize){
    // not used
  }

  @Override
  public void process(@NotNull List<SObject> results){
    ContainerUtil.addAllNotNull(this.sobjects, results);
  }
}
