package com.raldevo.intellij.client;

import com.sforce.soap.tooling.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the total size once, then every page of records in order.
 */
public interface ToolingQueryResultBatchProcessor<T extends SObject> {

    void setTotalSize(int value);

    void process(@NotNull List<T> records);
}
