/*
 * Wraps one describeMetadata call for a given API version, so RetrieveNamespaceTask can run it
 * through ForceComApiClient.runWithClient. Any exception propagates out of compute to that task,
 * whose catch block reports it.
 */
package com.raldevo.intellij.settings.project;

import com.raldevo.client.ForceComApiClient;
import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.metadata.DescribeMetadataResult;

class DescribeMetadataComputable implements ThrowableComputable<DescribeMetadataResult, Exception> {
    private final RetrieveNamespaceTask task;
    private final ForceComApiClient client;
    private final Double apiVersion;

    DescribeMetadataComputable(RetrieveNamespaceTask task, ForceComApiClient client, Double apiVersion) {
        this.task = task;
        this.client = client;
        this.apiVersion = apiVersion;
    }

    /**
     * Returns the raw result; the task, not this class, reads the organization namespace from it.
     */
    public DescribeMetadataResult compute() throws Exception {
        return client.getMetadataApi().describeMetadata(apiVersion);
    }
}
