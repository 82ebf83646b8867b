package com.raldevo.intellij.client;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Lets one callback serve both the Partner and the Tooling query result processors: the total
 * size goes to processSize, then each record of every page to processItem.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class QueryResultProcessorAdapter<T> implements PartnerQueryResultBatchProcessor, ToolingQueryResultBatchProcessor {

    public void processSize(int count) {
    }

    public void processItem(T item) {
    }

    @Override
    public void setTotalSize(int value) {
        processSize(value);
    }

    @Override
    public void process(@NotNull List records) {
        for (Object record : records) {
            processItem((T) record);
        }
    }
}
