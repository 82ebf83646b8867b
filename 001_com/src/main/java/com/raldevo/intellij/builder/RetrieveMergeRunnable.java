/*
 * Starts the builder's retrieve for conflicting files grouped by module, and skips the call
 * entirely when the map is empty.
 */
package com.raldevo.intellij.builder;

import com.intellij.util.containers.MultiMap;

class RetrieveMergeRunnable
    implements Runnable{
  final private MultiMap conflictFilesByModule;
  final private ForceComBuilder builder;

  RetrieveMergeRunnable(ForceComBuilder builder, MultiMap conflictFilesByModule){
    this.builder = builder;
    this.conflictFilesByModule = conflictFilesByModule;
  }

  @Override
  public void run(){
    if(!this.conflictFilesByModule.isEmpty()){
      this.builder.retrieve(this.conflictFilesByModule);
    }
  }
}
