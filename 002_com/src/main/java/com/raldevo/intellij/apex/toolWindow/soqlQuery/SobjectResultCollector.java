/*
 * Collects query result batches into a caller-supplied list and records the reported total size in
 * the first slot of a caller-supplied array.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.raldevo.intellij.client.PartnerQueryResultBatchProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.sforce.soap.partner.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

class SobjectResultCollector implements PartnerQueryResultBatchProcessor<SObject> {

    final SoqlQueryToolWindow toolWindow;
    final Integer[] numResultsHolder;
    final List allResults;

    SobjectResultCollector(SoqlQueryToolWindow soqlQueryToolWindow, Integer[] numResults, List queryResultList) {
        this.toolWindow = soqlQueryToolWindow;
        this.numResultsHolder = numResults;
        this.allResults = queryResultList;
    }

    @Override
    public void setTotalSize(int numResults) {
        // Only the first reported total is kept and later calls leave the slot unchanged, so the
        // caller must start with a null slot to capture any size.
        if (this.numResultsHolder[0] == null) {
            this.numResultsHolder[0] = numResults;
        }
    }

    @Override
    public void process(@NotNull List<SObject> results) {
        // Null entries in a batch are skipped; every other record is appended in arrival order.
        ContainerUtil.addAllNotNull(this.allResults, results);
    }

}
