/*
 * Triggers the builder's delete pass, reaching the builder through the VFS listener's
 * package-visible builder field.
 */
package com.raldevo.intellij.builder;

class ForceComBuilderDeleteRunnable
    implements Runnable{
  final private ForceComBuilderVfsListener listener;

  ForceComBuilderDeleteRunnable(ForceComBuilderVfsListener listener){
    this.listener = listener;
  }

  @Override
  public void run(){
    this.listener.builder.delete();
  }
}
