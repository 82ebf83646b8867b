package com.raldevo.intellij.unittest;

import com.raldevo.client.ForceComApiClient;
import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.tooling.DeleteResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Wraps a tooling API delete of the given Apex log ids as a computable, so any exception from the
 * call reaches whoever runs it; the result is the list of delete results the API returns.
 */
class DeleteApexLogsComputable  implements ThrowableComputable<List<DeleteResult>, Exception>
{
  final ForceComApiClient client;
  final Set apexLogIds;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public List<DeleteResult> compute()
  {
    // The id set is copied into a new list because the delete call takes a list; the list order
    // follows the set's iteration order.
    return this.client.getToolingApi().delete(new ArrayList<>(this.apexLogIds));
  }

  DeleteApexLogsComputable(ApexUnitTestRunProcessHandler handler, ForceComApiClient client, Set apexLogIds)
  {
    this.handler = handler;
    this.client = client;
    this.apexLogIds = apexLogIds;
  }
}
