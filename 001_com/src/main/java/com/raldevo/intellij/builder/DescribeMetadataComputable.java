/*
 * Fetches the metadata describe result at the connection's own API version and wraps the call as a
 * ThrowableComputable, so a caller gets back either the result or the thrown exception.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.metadata.DescribeMetadataResult;

class DescribeMetadataComputable
    implements ThrowableComputable<DescribeMetadataResult, Exception>{
  final private ForceComBuilder builder;

  DescribeMetadataComputable(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public DescribeMetadataResult compute(){
    Double apiVersion = Double.valueOf(this.builder.getConnection().getApiVersion());
    return this.builder.getMetadataApi().describeMetadata(apiVersion);
  }
}
