/*
 * Makes a single Metadata API listMetadata call with the given query, passing the client's API
 * version as a Double. The test-run runnable sets the query type to ApexClass, runs this through
 * the client's runWithClient and matches the returned entries against the requested classes.
 */
package com.raldevo.intellij.unittest;

import com.raldevo.client.ForceComApiClient;
import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.metadata.FileProperties;
import com.sforce.soap.metadata.ListMetadataQuery;

import java.util.Collections;
import java.util.List;

class ApexUnitTestRunProcessHandler$3$8 implements ThrowableComputable<List<FileProperties>, Exception> {
    final ForceComApiClient client;
    final ListMetadataQuery query;
    final ApexUnitTestRunProcessHandler$3 outer;

    ApexUnitTestRunProcessHandler$3$8(ApexUnitTestRunProcessHandler$3 o, ForceComApiClient c, ListMetadataQuery q) {
        outer = o;
        client = c;
        query = q;
    }

    @Override
    public List<FileProperties> compute() {
        return client.getMetadataApi().listMetadata(Collections.singletonList(query), Double.valueOf(client.getApiVersion()));
    }
}
