/*
 * Fetches the server's current timestamp through the builder's Tooling API and wraps the call as a
 * ThrowableComputable, so a caller gets either the result or the thrown exception.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.tooling.GetServerTimestampResult;

class ServerTimestampComputable
    implements ThrowableComputable<GetServerTimestampResult, Exception>{
  final private ForceComBuilder builder;

  ServerTimestampComputable(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public GetServerTimestampResult compute(){
    return this.builder.getToolingApi().getServerTimestamp();
  }
}
