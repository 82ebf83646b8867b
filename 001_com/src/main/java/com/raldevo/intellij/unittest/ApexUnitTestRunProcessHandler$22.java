package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.text.StringUtil;

/**
 * Starts a test method node under its class suite by writing a testStarted service message keyed
 * by the method's qualified name.
 */
class TestStartedRunnable implements Runnable
{
  final String testClassName;
  final String testMethodName;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    // A qualified name such as FooTest.m1 is the node key shared with the method's stdout, finish,
    // failure and ignore messages; the class name alone keys the parent suite.
    String fqTestMethodName = this.testClassName + "." + this.testMethodName;
    ServiceMessageBuilder smb = ServiceMessageBuilder.testStarted(
            StringUtil.isNotEmpty(this.testMethodName) ? this.testMethodName : "<unknown>");
    // isSuite false marks this node as a leaf test rather than a suite.
    smb.addAttribute("isSuite", "false");

    smb.addAttribute("parentNodeId", String.valueOf(handler.getNodeId(this.testClassName)));
    smb.addAttribute("nodeId", String.valueOf(handler.getNodeId(fqTestMethodName)));
    smb.addAttribute("locationHint", "apex://" + this.testClassName + "/" + this.testMethodName);
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  TestStartedRunnable(ApexUnitTestRunProcessHandler handler, String testClassName, String testMethodName)
  {
    this.handler = handler;
    this.testClassName = testClassName;
    this.testMethodName = testMethodName;
  }
}
