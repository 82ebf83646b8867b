package com.raldevo.intellij.unittest;

import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.text.StringUtil;

/**
 * Closes the suite node of one Apex test class by writing a testSuiteFinished message. It uses the
 * same parent, node id and location as the matching start message, and adds the elapsed duration.
 */
class TestSuiteFinishedRunnable  implements Runnable
{
  final String testClassName;
  final long duration;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    ServiceMessageBuilder smb = ServiceMessageBuilder.testSuiteFinished(
      StringUtil.isNotEmpty(this.testClassName) ? this.testClassName : "<unknown>");
    smb.addAttribute("isSuite", "true");

    smb.addAttribute("parentNodeId", String.valueOf(handler.getNodeId("")));
    smb.addAttribute("nodeId", String.valueOf(handler.getNodeId(this.testClassName)));
    // The duration is written as the decimal text of the long passed in.
    smb.addAttribute("duration", String.valueOf(this.duration));
    smb.addAttribute("locationHint", "apex://" + this.testClassName);
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
  }

  TestSuiteFinishedRunnable(ApexUnitTestRunProcessHandler handler, String testClassName, long duration)
  {
    this.handler = handler;
    this.testClassName = testClassName;
    this.duration = duration;
  }
}
