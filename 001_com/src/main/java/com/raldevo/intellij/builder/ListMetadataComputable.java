/*
 * Runs listMetadata on the builder's metadata API for a prepared list of queries at a fixed API
 * version. It is wrapped as a ThrowableComputable, so the caller gets either the file properties
 * or the thrown exception.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.metadata.FileProperties;

import java.util.List;

class ListMetadataComputable
    implements ThrowableComputable<List<FileProperties>, Exception>{
  final private List listMetadataQueries;
  final private Double apiVersion;
  final private ForceComBuilder builder;

  ListMetadataComputable(ForceComBuilder builder, List listMetadataQueries, Double apiVersion){
    this.builder = builder;
    this.listMetadataQueries = listMetadataQueries;
    this.apiVersion = apiVersion;
  }

  @Override
  public List<FileProperties> compute(){
    return this.builder.getMetadataApi().listMetadata(this.listMetadataQueries, this.apiVersion);
  }
}
