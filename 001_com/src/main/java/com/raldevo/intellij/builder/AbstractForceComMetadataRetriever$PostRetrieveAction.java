/*
 * Chooses which step follows a successful retrieval: populate, diff or refresh.
 */
package com.raldevo.intellij.builder;

public enum AbstractForceComMetadataRetriever$PostRetrieveAction
{
  POPULATE,  DIFF_DIRECTORIES,  DIFF_FILES,  REFRESH;
  
  private AbstractForceComMetadataRetriever$PostRetrieveAction() {}
}
