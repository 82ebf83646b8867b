package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.text.StringUtil;

/**
 * Marks one test method as failed in the test console by writing a testFailed message carrying the
 * method's node ids, duration, the failure message and the stack trace.
 */
class TestFailedRunnable  implements Runnable
{
  final String testClassName;
  final String testMethodName;
  final long duration;
  final String message;
  final String stackTrace;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    // The qualified name, such as FooTest.m1, selects the same node key the start message used.
    String fqTestMethodName = this.testClassName + "." + this.testMethodName;
    ServiceMessageBuilder smb = ServiceMessageBuilder.testFailed(
      StringUtil.isNotEmpty(this.testMethodName) ? this.testMethodName : "<unknown>");
    smb.addAttribute("isSuite", "false");

    smb.addAttribute("parentNodeId", String.valueOf(handler.getNodeId(this.testClassName)));
    smb.addAttribute("nodeId", String.valueOf(handler.getNodeId(fqTestMethodName)));
    smb.addAttribute("duration", String.valueOf(this.duration));
    // The failure text goes in message and the stack trace in details, the two attributes that
    // testFailed uses for them.
    smb.addAttribute("message", this.message);
    smb.addAttribute("details", this.stackTrace);
    smb.addAttribute("locationHint", "apex://" + this.testClassName + "/" + this.testMethodName);
    // This writes only the failure and leaves the pending-method map alone, so the method still
    // needs a finish message to be cleared from it.
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  TestFailedRunnable(ApexUnitTestRunProcessHandler handler, String testClassName, String testMethodName, long duration, String message, String stackTrace)
  {
    this.handler = handler;
    this.testClassName = testClassName;
    this.testMethodName = testMethodName;
    this.duration = duration;
    this.message = message;
    this.stackTrace = stackTrace;
  }
}
