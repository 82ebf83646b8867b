package com.raldevo.intellij.unittest;

import com.raldevo.client.ForceComApiClient;
import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.tooling.SaveResult;

import java.util.List;

/**
 * Wraps a tooling API update of the given sObjects as a computable that may throw, returning the
 * save results the API reports for the update.
 */
class UpdateSobjectsComputable  implements ThrowableComputable<List<SaveResult>, Exception>
{
  final ForceComApiClient client;
  final List sobjects;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public List<SaveResult> compute()
  {
    // The list is passed straight through, so its contents at compute time are what gets updated.
    return this.client.getToolingApi().update(this.sobjects);
  }

  UpdateSobjectsComputable(ApexUnitTestRunProcessHandler handler, ForceComApiClient client, List sobjects)
  {
    this.handler = handler;
    this.client = client;
    this.sobjects = sobjects;
  }
}
