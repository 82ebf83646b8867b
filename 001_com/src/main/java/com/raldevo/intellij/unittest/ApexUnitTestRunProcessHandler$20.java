package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.text.StringUtil;

/**
 * Opens a test suite node for one Apex test class in the test console by writing a
 * testSuiteStarted service message to the handler's stdout.
 */
class TestSuiteStartedRunnable  implements Runnable
{
  final String testClassName;
  final int numTestMethods;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    ServiceMessageBuilder smb = ServiceMessageBuilder.testSuiteStarted(
      StringUtil.isNotEmpty(this.testClassName) ? this.testClassName : "<unknown>");
    smb.addAttribute("isSuite", "true");

    // Every suite's parent id is whatever the handler maps to the empty name, so all class suites
    // hang under that one node; the class's own id is what the method messages later use as their
    // parent.
    smb.addAttribute("parentNodeId", String.valueOf(handler.getNodeId("")));
    smb.addAttribute("nodeId", String.valueOf(handler.getNodeId(this.testClassName)));
    // count carries the number of test methods expected in this class.
    smb.addAttribute("count", String.valueOf(this.numTestMethods));
    smb.addAttribute("locationHint", "apex://" + this.testClassName);
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  TestSuiteStartedRunnable(ApexUnitTestRunProcessHandler handler, String testClassName, int numTestMethods)
  {
    this.handler = handler;
    this.testClassName = testClassName;
    this.numTestMethods = numTestMethods;
  }
}
