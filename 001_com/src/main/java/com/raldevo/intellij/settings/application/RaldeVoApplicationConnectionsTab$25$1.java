/*
 * Wraps a describeMetadata call on the client's metadata API at a given API version as a
 * ThrowableComputable, so it can be handed to a helper that runs computations of that type.
 * apiVersion must be non-null, because it is unboxed when compute runs.
 */
package com.raldevo.intellij.settings.application;

import com.raldevo.client.ForceComApiClient;
import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.metadata.DescribeMetadataResult;

class RaldeVoApplicationConnectionsTab$25$1 implements ThrowableComputable<DescribeMetadataResult, Exception> {
   final RaldeVoApplicationConnectionsTab$25 this$1;
   final ForceComApiClient val$client;
   final Double val$apiVersion;

   RaldeVoApplicationConnectionsTab$25$1(RaldeVoApplicationConnectionsTab$25 task, ForceComApiClient client, Double apiVersion) {
      this.this$1 = task;
      this.val$client = client;
      this.val$apiVersion = apiVersion;
   }

   public DescribeMetadataResult compute() {
      return this.val$client.getMetadataApi().describeMetadata(this.val$apiVersion.doubleValue());
   }
}
