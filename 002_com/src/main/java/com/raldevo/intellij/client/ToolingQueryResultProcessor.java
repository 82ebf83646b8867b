/*
 * Runs a Tooling API query through the client and hands each page of records to a batch callback,
 * calling queryMore with the previous page's locator until the result reports done.
 */
package com.raldevo.intellij.client;

import com.google.gson.Gson;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.sforce.soap.tooling.QueryResult;
import com.sforce.soap.tooling.sobject.SObject;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ToolingQueryResultProcessor {

    private static final Logger LOG = Logger.getInstance(ToolingQueryResultProcessor.class);

    private final ForceComApiClient client;

    public ToolingQueryResultProcessor(@NotNull ForceComApiClient client) {
        this.client = client;
    }

    public <T extends SObject> void process(@NotNull String query, @NotNull ToolingQueryResultBatchProcessor<T> batchProcessor) {

        boolean complete = false;

        QueryResult queryResult = client.runWithClient(() -> client.getToolingApi().query(query));

        // The callback receives getTotalSize from the first result once, before any page is
        // delivered.
        batchProcessor.setTotalSize(queryResult.getTotalSize());

        while (!complete) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Received query result:\n" + new Gson().toJson(queryResult));
            }

            List<SObject> records = queryResult.getRecords();
            @SuppressWarnings("unchecked") List<T> accounts = new ArrayList<T>(records.size());
            for (SObject record : records) {
                @SuppressWarnings("unchecked") T account = (T) record;
                accounts.add(account);
            }
            batchProcessor.process(accounts);

            // Cancellation is checked between pages, so a cancelled progress indicator stops
            // paging by throwing after the current page is processed.
            ProgressManager.checkCanceled();

            if (queryResult.isDone()) {
                complete = true;
            } else {
                final QueryResult qr = queryResult;
                queryResult = client.runWithClient(() ->client.getToolingApi().queryMore(qr.getQueryLocator()));
            }
        }
    }
}
