package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;

/**
 * Writes a bare enteredTheMatrix service message, with no attributes, to the handler's standard
 * output stream.
 */
class EnteredTheMatrixRunnable implements Runnable
{
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    ServiceMessageBuilder smb = new ServiceMessageBuilder("enteredTheMatrix");
    // The trailing newline ends the message so the output parser reads it as a line of its own.
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  EnteredTheMatrixRunnable(ApexUnitTestRunProcessHandler handler)
  {
    this.handler = handler;
  }
}
