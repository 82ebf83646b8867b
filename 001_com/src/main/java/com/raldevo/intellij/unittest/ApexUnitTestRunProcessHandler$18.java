package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.text.StringUtil;

/**
 * Sends a captured Apex log body to the test console as standard output attached to a test class
 * node, by building a testStdOut message and writing it to the handler's stdout stream.
 */
class TestStdOutRunnable  implements Runnable
{
  final String testClassName;
  final String apexLogBody;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    // A null or empty class name is displayed as "<unknown>"; the node id below is still looked up
    // with the raw name.
    ServiceMessageBuilder smb = ServiceMessageBuilder.testStdOut(StringUtil.isNotEmpty(this.testClassName) ? this.testClassName : "<unknown>");
    smb.addAttribute("out", this.apexLogBody);

    // This id is looked up with the same class name as the suite node, so the output lands on that
    // class's node.
    smb.addAttribute("nodeId", String.valueOf(handler.getNodeId(this.testClassName)));
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  TestStdOutRunnable(ApexUnitTestRunProcessHandler handler, String testClassName, String apexLogBody)
  {
    this.handler = handler;
    this.testClassName = testClassName;
    this.apexLogBody = apexLogBody;
  }
}
