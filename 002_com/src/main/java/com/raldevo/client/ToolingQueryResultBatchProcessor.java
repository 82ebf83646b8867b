/*
 * Callback that receives the tooling query's total size, then each page of records cast to T.
 */
package com.raldevo.client;

import com.sforce.soap.tooling.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ToolingQueryResultBatchProcessor<T extends SObject> {
    void setTotalSize(int totalSize);

    void process(@NotNull List<T> records) throws Exception;
}
