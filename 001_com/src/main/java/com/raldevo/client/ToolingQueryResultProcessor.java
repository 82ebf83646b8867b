/*
 * Pages through a tooling SOAP API query and passes each page of records to a batch processor. The
 * first page comes from query. Each later page comes from queryMore, called with the locator of
 * the page before it. Both calls run inside client.runWithClient, and no extra headers are passed.
 * setTotalSize is called once, from the first page's total, before any records are passed on.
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
    final ForceComApiClient client;

    public ToolingQueryResultProcessor(@NotNull final ForceComApiClient client) {
        this.client = client;
    }

    public <T extends SObject> void process(@NotNull final String query, @NotNull ToolingQueryResultBatchProcessor<T> batchProcessor) {
        boolean done = false;
        QueryResult qr = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
            @Override
            public QueryResult compute() {
                return client.getToolingApi().query(query);
            }
        });
        // The total is taken from the first page only and is not updated as later pages arrive.
        batchProcessor.setTotalSize(qr.getTotalSize());
        while (!done) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Received query result:\n" + new Gson().toJson(qr));
            }
            // Each page becomes a new list, so the batch processor may keep the list it receives.
            List<T> sobjects = new ArrayList<T>(qr.getRecords().size());
            for (com.sforce.soap.tooling.sobject.SObject sobject : qr.getRecords()) {
                sobjects.add((T) sobject);
            }
            batchProcessor.process(sobjects);
            // The isDone flag alone ends the loop, so a page without it always leads to another
            // queryMore call.
            if (qr.isDone()) {
                done = true;
            } else {
                // A final copy is needed for the anonymous class, because qr is reassigned on the
                // next line.
                final QueryResult previousResult = qr;
                qr = client.runWithClient(new ThrowableComputable<QueryResult, Exception>() {
                    @Override
                    public QueryResult compute() {
                        return client.getToolingApi().queryMore(previousResult.getQueryLocator());
                    }
                });
            }
        }
    }

}
