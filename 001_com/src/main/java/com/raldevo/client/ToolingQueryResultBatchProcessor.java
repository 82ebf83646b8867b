/*
 * Callback for paged tooling queries: setTotalSize is called first, then process is called once
 * per page.
 */
package com.raldevo.client;

import com.sforce.soap.tooling.sobject.SObject;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ToolingQueryResultBatchProcessor<T extends SObject> {
    void setTotalSize(int totalSize);

    void process(@NotNull List<T> sobjects);
}
