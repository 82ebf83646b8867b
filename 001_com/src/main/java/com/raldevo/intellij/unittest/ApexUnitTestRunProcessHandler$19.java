package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.text.StringUtil;

/**
 * Attaches a captured Apex log body as standard output of one test method node. The message's
 * parent is the class node, and its own node is keyed by the qualified method name.
 */
class TestMethodStdOutRunnable  implements Runnable
{
  final String testClassName;
  final String testMethodName;
  final String apexLogBody;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    // For class FooTest and method m1 the key is "FooTest.m1", the same key the start, finish,
    // failure and ignore messages use for that method.
    String fqTestMethodName = this.testClassName + "." + this.testMethodName;
    // Only the display name falls back to "<unknown>" when the method name is null or empty; the
    // node ids still use the raw names.
    ServiceMessageBuilder smb = ServiceMessageBuilder.testStdOut(StringUtil.isNotEmpty(this.testMethodName) ? this.testMethodName : "<unknown>");
    smb.addAttribute("out", this.apexLogBody);

    smb.addAttribute("parentNodeId", String.valueOf(handler.getNodeId(this.testClassName)));
    smb.addAttribute("nodeId", String.valueOf(handler.getNodeId(fqTestMethodName)));
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  TestMethodStdOutRunnable(ApexUnitTestRunProcessHandler handler, String testClassName, String testMethodName, String apexLogBody)
  {
    this.handler = handler;
    this.testClassName = testClassName;
    this.testMethodName = testMethodName;
    this.apexLogBody = apexLogBody;
  }
}
