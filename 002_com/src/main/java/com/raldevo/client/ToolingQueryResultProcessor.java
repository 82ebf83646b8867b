/*
 * Runs a Tooling API query over SOAP and passes each page of results to a batch processor. It
 * follows the same loop as the partner version: an initial query, one setTotalSize call, then
 * cast, process and queryMore until the result reports done. Calls go through the single-argument
 * runWithClient, with no impersonation choice.
 */
package com.raldevo.client;

import com.google.gson.Gson;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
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

    public <T extends SObject> void process(@NotNull final String query,
                                            @NotNull ToolingQueryResultBatchProcessor<T> batchProcessor) throws Exception {
        boolean done = false;
        QueryResult queryResult = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
            @Override
            public QueryResult compute() throws Exception {
                return client.getToolingApi().query(query);
            }
        });

        // getTotalSize is reported once, before the first batch is processed.
        batchProcessor.setTotalSize(queryResult.getTotalSize());

        while (!done) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Received query result:\n" + new Gson().toJson(queryResult));
            }

            List<SObject> records = queryResult.getRecords();
            List<T> typedRecords = new ArrayList<>(records.size());
            for (SObject record : records) {
                // The cast is erased to SObject, so a mismatched record type surfaces later in the
                // caller's code rather than here.
                @SuppressWarnings("unchecked") T typedRecord = (T) record;
                typedRecords.add(typedRecord);
            }

            // If the batch processor throws, the loop stops and the exception propagates.
            batchProcessor.process(typedRecords);

            if (queryResult.isDone()) {
                done = true;
            } else {
                // An effectively final copy for the anonymous class, since queryResult is
                // reassigned by this very call.
                final QueryResult finalQueryResult = queryResult;
                queryResult = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
                    @Override
                    public QueryResult compute() throws Exception {
                        return client.getToolingApi().queryMore(finalQueryResult.getQueryLocator());
                    }
                });
            }
        }
    }
}
