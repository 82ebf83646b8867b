package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;

/**
 * Emits a testCount service message telling the test console how many tests to expect; for
 * example, a count of 5 is written as the attribute text "5".
 */
class TestCountRunnable  implements Runnable
{
  final int count;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    ServiceMessageBuilder smb = new ServiceMessageBuilder("testCount");
    // The int is turned into text because service message attributes are strings.
    smb.addAttribute("count", String.valueOf(this.count));
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  TestCountRunnable(ApexUnitTestRunProcessHandler handler, int count)
  {
    this.handler = handler;
    this.count = count;
  }
}
