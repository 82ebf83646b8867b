/*
 * Collects the SObject records of a paged partner query into a list the caller supplies. Each
 * batch is passed to ContainerUtil.addAllNotNull together with that list, so the caller reads the
 * results from its own list once the query ends.
 */
package com.raldevo.intellij.builder;

import com.raldevo.client.PartnerQueryResultBatchProcessor;
import com.raldevo.util.ContainerUtil;
import com.sforce.soap.partner.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class AuraDefinitionBatchProcessor
    implements PartnerQueryResultBatchProcessor<SObject>{
  final private List auraDefinitions;
  final private ForceComBuilder builder;

  AuraDefinitionBatchProcessor(ForceComBuilder builder, List auraDefinitions){
    this.builder = builder;
    this.auraDefinitions = auraDefinitions;
  }

  @Override
  public void setTotalSize(int totalSize){
    // not used
  }

  @Override
  public void process(@NotNull List<SObject> auraDefinitionBatch){
    ContainerUtil.addAllNotNull(this.auraDefinitions, auraDefinitionBatch);
  }
}
