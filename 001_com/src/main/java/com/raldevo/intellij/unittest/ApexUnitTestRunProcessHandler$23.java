package com.raldevo.intellij.unittest;

import com.raldevo.util.ContainerUtil;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.testframework.sm.ServiceMessageBuilder;
import com.intellij.openapi.util.text.StringUtil;

import java.util.Collection;

/**
 * Finishes a test method node in the console and then removes that method from the handler's
 * pending map, so only methods that were never finished remain for the ignore pass to report. The
 * console message goes out before the map is touched. The map update runs under the map's monitor,
 * the same lock the ignore pass holds while it walks the map.
 */
class TestFinishedRunnable  implements Runnable
{
  final String testClassName;
  final String testMethodName;
  final long duration;
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    String fqTestMethodName = this.testClassName + "." + this.testMethodName;
    ServiceMessageBuilder smb = ServiceMessageBuilder.testFinished(
      StringUtil.isNotEmpty(this.testMethodName) ? this.testMethodName : "<unknown>");
    smb.addAttribute("isSuite", "false");

    smb.addAttribute("parentNodeId", String.valueOf(handler.getNodeId(this.testClassName)));
    smb.addAttribute("nodeId", String.valueOf(handler.getNodeId(fqTestMethodName)));
    // The duration goes out as decimal text, for example 0 for the methods that the ignore pass
    // closes.
    smb.addAttribute("duration", String.valueOf(this.duration));
    smb.addAttribute("locationHint", "apex://" + this.testClassName + "/" + this.testMethodName);
    handler.notifyTextAvailable(smb.toString() + "\n", ProcessOutputTypes.STDOUT);
    // The finished method is no longer pending; drop its class once none remain
    synchronized (handler.testMethodNamesByClassName) {
      Collection testMethodNames = handler.testMethodNamesByClassName.get(this.testClassName);
      // Nothing changes when the class has no pending methods recorded.
      if (!ContainerUtil.isEmpty(testMethodNames)) {
        // With pending {m1, m2} for FooTest, finishing m1 leaves {m2}; finishing m2 then empties
        // the set, and the FooTest entry is removed.
        testMethodNames.remove(this.testMethodName);

        if (ContainerUtil.isEmpty(testMethodNames))
          handler.testMethodNamesByClassName.remove(this.testClassName);
      }
    }
  }

  TestFinishedRunnable(ApexUnitTestRunProcessHandler handler, String testClassName, String testMethodName, long duration)
  {
    this.handler = handler;
    this.testClassName = testClassName;
    this.testMethodName = testMethodName;
    this.duration = duration;
  }
}
