/*
 * Gathers Aura definition records from a batched partner query into a list the caller supplies, so
 * the caller can read the full set once the query finishes.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.client.PartnerQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.partner.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ForceComBuilderAuraDefinitionCollector implements PartnerQueryResultBatchProcessor<SObject>
{
    final List auraDefinitions;
    final ForceComBuilder builder;

    ForceComBuilderAuraDefinitionCollector(ForceComBuilder builder, List auraDefinitions)
    {
        this.builder = builder;
        this.auraDefinitions = auraDefinitions;
    }

    @Override
    public void setTotalSize(int totalSize)
    {
    }

    @Override
    public void process(@NotNull List<SObject> auraDefinitionBatch)
    {
        // Appends each batch to the shared list and drops null entries; batches pile up in arrival
        // order and are never cleared.
        ContainerUtil.addAllNotNull(auraDefinitions, auraDefinitionBatch);
    }
}
