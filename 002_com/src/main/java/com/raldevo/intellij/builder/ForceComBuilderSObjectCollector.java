/*
 * Collects SObject query results batch by batch into a list the caller owns, to be read after the
 * query ends.
 */
package com.raldevo.intellij.builder;

import com.raldevo.intellij.client.PartnerQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.partner.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class ForceComBuilderSObjectCollector implements PartnerQueryResultBatchProcessor<SObject>
{
    final List sobjects;
    final ForceComBuilder builder;

    ForceComBuilderSObjectCollector(ForceComBuilder builder, List sobjects)
    {
        this.builder = builder;
        this.sobjects = sobjects;
    }

    @Override
    public void setTotalSize(int totalSize)
    {
    }

    @Override
    public void process(@NotNull List<SObject> results)
    {
        // Null records in a batch are dropped and the rest are appended in order, with no
        // deduplication across batches.
        ContainerUtil.addAllNotNull(sobjects, results);
    }
}
