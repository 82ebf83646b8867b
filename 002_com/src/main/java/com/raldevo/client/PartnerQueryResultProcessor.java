/*
 * Runs a partner API query and feeds every page of its results to a batch processor. process first
 * runs the query, reports the size once, and then loops. Each pass casts the page's records to the
 * caller's type and hands them over. While the result says it is not done, it fetches the next
 * page with queryMore and the previous page's locator. Every API call goes through
 * client.runWithClient with the impersonate flag.
 */
package com.raldevo.client;

import com.google.gson.Gson;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PartnerQueryResultProcessor {
    private static final Logger LOG = Logger.getInstance(PartnerQueryResultProcessor.class);

    private final ForceComApiClient client;
    /**
     * Passed to both runWithClient calls; the one-argument constructor sets it to false.
     */
    private final boolean impersonate;

    public PartnerQueryResultProcessor(@NotNull ForceComApiClient client, boolean impersonate) {
        this.client = client;
        this.impersonate = impersonate;
    }

    public PartnerQueryResultProcessor(@NotNull ForceComApiClient client) {
        this(client, false);
    }

    public <T extends SObject> void process(@NotNull final String query,
                                            @NotNull PartnerQueryResultBatchProcessor<T> batchProcessor) throws Exception {
        boolean done = false;
        QueryResult queryResult = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
            @Override
            public QueryResult compute() throws Exception {
                return client.getPartnerApi().query(query);
            }
        }, impersonate);

        // Uses getSize here, where the tooling processors use getTotalSize; it is called once,
        // before any batch.
        batchProcessor.setTotalSize(queryResult.getSize());

        while (!done) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Received query result:\n" + new Gson().toJson(queryResult));
            }

            List<SObject> records = queryResult.getRecords();
            List<T> typedRecords = new ArrayList<>(records.size());
            for (SObject record : records) {
                // With erasure this cast is unchecked at runtime, so a record of another subclass
                // only fails where the caller uses it as T.
                @SuppressWarnings("unchecked") T typedRecord = (T) record;
                typedRecords.add(typedRecord);
            }

            // An exception from the batch processor ends the loop and propagates, so no further
            // pages are fetched.
            batchProcessor.process(typedRecords);

            if (queryResult.isDone()) {
                done = true;
            } else {
                // The anonymous class needs an effectively final copy, because queryResult itself
                // is reassigned right below.
                final QueryResult finalQueryResult = queryResult;
                queryResult = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
                    @Override
                    public QueryResult compute() throws Exception {
                        return client.getPartnerApi().queryMore(finalQueryResult.getQueryLocator());
                    }
                }, impersonate);
            }
        }
    }
}
