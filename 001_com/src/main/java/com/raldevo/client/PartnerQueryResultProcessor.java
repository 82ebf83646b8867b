/*
 * Runs a query through the partner SOAP API and hands the records to a batch processor one page at
 * a time. The first page comes from query. Each later page comes from queryMore, called with the
 * previous page's locator. Every call is wrapped in client.runWithClient together with the header
 * objects given to the constructor. The batch processor gets the size once, then each page in
 * order, until a page reports that it is done.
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
import org.jetbrains.annotations.Nullable;

public class PartnerQueryResultProcessor {
    private static final Logger LOG = Logger.getInstance(PartnerQueryResultProcessor.class);
    final ForceComApiClient client;
    /**
     * Passed as they are to every runWithClient call; the nullable varargs let callers omit them
     * or pass null.
     */
    private final Object[] headerObjects;

    public PartnerQueryResultProcessor(@NotNull final ForceComApiClient client, @Nullable Object... headerObjects) {
        this.client = client;
        this.headerObjects = headerObjects;
    }

    public <T extends SObject> void process(@NotNull final String query, @NotNull PartnerQueryResultBatchProcessor<T> batchProcessor) {
        boolean done = false;
        QueryResult qr = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
            @Override
            public QueryResult compute() {
                return client.getPartnerApi().query(query);
            }
        }, headerObjects);
        // Reported once, from the first page, before any records are delivered.
        batchProcessor.setTotalSize(qr.getSize());
        while (!done) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Received query result:\n" + new Gson().toJson(qr));
            }
            // The per-element cast to T is unchecked, so the caller's type argument has to match
            // the records the query actually returns.
            List<T> sobjects = new ArrayList<T>(qr.getRecords().size());
            for (com.sforce.soap.partner.sobject.SObject sobject : qr.getRecords()) {
                sobjects.add((T) sobject);
            }
            batchProcessor.process(sobjects);
            // The loop ends only on a page flagged done; an exception from a queryMore call
            // propagates out of process.
            if (qr.isDone()) {
                done = true;
            } else {
                // Copied into a final local because the anonymous class can only capture
                // effectively final variables, and qr is reassigned.
                final QueryResult previousResult = qr;
                qr = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
                    @Override
                    public QueryResult compute() {
                        return client.getPartnerApi().queryMore(previousResult.getQueryLocator());
                    }
                }, headerObjects);
            }
        }
    }

}
