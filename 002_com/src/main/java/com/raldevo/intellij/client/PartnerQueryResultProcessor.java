/*
 * Runs a Partner API query through the client and streams every page of results to a batch
 * callback, following query locators with queryMore until the server reports the result done. The
 * impersonate and default-namespace flags chosen at construction are passed to runWithClient for
 * the first query; the shorter constructors default impersonation to off and the namespace flag to
 * on.
 */
package com.raldevo.intellij.client;

import com.google.gson.Gson;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.sforce.soap.partner.QueryResult;
import com.sforce.soap.partner.sobject.SObject;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PartnerQueryResultProcessor {

    private static final Logger LOG = Logger.getInstance(PartnerQueryResultProcessor.class);

    private final ForceComApiClient client;
    private final boolean impersonate;
    private final boolean setDefaultNamespace;

    public PartnerQueryResultProcessor(
            @NotNull ForceComApiClient client,
            boolean impersonate,
            boolean setDefaultNamespace
    ) {
        this.client = client;
        this.impersonate = impersonate;
        this.setDefaultNamespace = setDefaultNamespace;
    }

    public PartnerQueryResultProcessor(
            @NotNull ForceComApiClient client,
            boolean impersonate
    ) {
        this(client, impersonate, true);
    }

    public PartnerQueryResultProcessor(
            @NotNull ForceComApiClient client) {
        this(client, false, true);
    }

    public <T extends SObject> void process(@NotNull String query, @NotNull PartnerQueryResultBatchProcessor<T> batchProcessor) {

        boolean complete = false;

        QueryResult queryResult = client.runWithClient(
                () -> client.getPartnerApi().query(query),
                impersonate,
                setDefaultNamespace
        );

        // setTotalSize is called once, before any page is delivered, with the size from the first
        // result.
        batchProcessor.setTotalSize(queryResult.getSize());

        while (!complete) {

            if (LOG.isDebugEnabled()) {
                LOG.debug("Received query result:\n" + new Gson().toJson(queryResult));
            }

            List<SObject> records = queryResult.getRecords();
            // Records are cast to T without checking, so a wrong type argument surfaces only where
            // the callback uses the elements.
            @SuppressWarnings("unchecked") List<T> accounts = new ArrayList<T>(records.size());
            for (SObject record : records) {
                @SuppressWarnings("unchecked") T account = (T) record;
                accounts.add(account);
            }
            batchProcessor.process(accounts);

            // Checked after each page, so a cancelled progress indicator stops paging by throwing
            // once the current page has been handed over.
            ProgressManager.checkCanceled();

            if (queryResult.isDone()) {
                complete = true;
            } else {
                // The current result is copied into a final local because the lambda cannot
                // capture the reassigned queryResult.
                final QueryResult qr = queryResult;
                queryResult = client.runWithClient(() -> client.getPartnerApi().queryMore(qr.getQueryLocator()), impersonate, true);
            }
        }
    }
}
