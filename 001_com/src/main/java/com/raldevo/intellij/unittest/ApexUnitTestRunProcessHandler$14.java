package com.raldevo.intellij.unittest;

/**
 * Packages the handler's destroyProcess call as a Runnable so a caller can hand it to an executor
 * or a thread.
 */
class DestroyProcessRunnable implements Runnable
{
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    handler.destroyProcess();
  }

  DestroyProcessRunnable(ApexUnitTestRunProcessHandler handler)
  {
    this.handler = handler;
  }
}
