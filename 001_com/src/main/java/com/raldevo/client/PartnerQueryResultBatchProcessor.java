/*
 * Callback for batched partner query results: setTotalSize receives the total count, and process
 * receives each batch of records.
 */
package com.raldevo.client;

import com.sforce.soap.partner.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public  interface PartnerQueryResultBatchProcessor<T extends SObject> {
    void setTotalSize(int totalSize);

    void process(@NotNull List<T> records);
}
