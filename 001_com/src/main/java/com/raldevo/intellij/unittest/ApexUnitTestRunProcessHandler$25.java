package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.text.StringUtil;

class TestIgnoredRunnable  implements Runnable
{
  final String testClassName;
  final String testMethodName;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    // The node key, such as FooTest.m1, matches the key used when the method started, so the
    // message targets that node.
    String fqTestMethodName = this.testClassName + "." + this.testMethodName;
    ServiceMessageBuilder smb = ServiceMessageBuilder.testIgnored(
      StringUtil.isNotEmpty(this.testMethodName) ? this.testMethodName : "<unknown>");
    smb.addAttribute("isSuite", "false");

    smb.addAttribute("parentNodeId", String.valueOf(handler.getNodeId(this.testClassName)));
    smb.addAttribute("nodeId", String.valueOf(handler.getNodeId(fqTestMethodName)));
    smb.addAttribute("locationHint", "apex://" + this.testClassName + "/" + this.testMethodName);
    // Ignoring leaves the pending-method map unchanged; the ignore pass follows each ignore with a
    // finish at zero duration, and that finish clears the entry.
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  TestIgnoredRunnable(ApexUnitTestRunProcessHandler handler, String testClassName, String testMethodName)
  {
    this.handler = handler;
    this.testClassName = testClassName;
    this.testMethodName = testMethodName;
  }
}
