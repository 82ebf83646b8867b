package com.raldevo.intellij.unittest;

import com.raldevo.util.ContainerUtil;

import java.util.Collection;
import java.util.Map;

/**
 * Reports every test method still listed as pending in the handler's class-to-methods map as
 * ignored and then as finished with zero duration, so no method node is left open. The whole walk
 * holds the map's monitor, the same lock the finish step takes when it removes completed methods
 * from the map.
 */
class IgnoreUnfinishedTestsRunnable
  implements Runnable
{
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public void run()
  {
    synchronized (handler.testMethodNamesByClassName)
    {
      for (Map.Entry entry : handler.testMethodNamesByClassName.entrySet()) {
        String testClassName = (String)entry.getKey();
        Collection<String> testMethodNames = (Collection<String>)entry.getValue();
        // Classes with no pending methods are skipped.
        if (!ContainerUtil.isEmpty(testMethodNames)) {
          for (String testMethodName : testMethodNames)
          {
            // The guard avoids building the qualified name string when debug logging is off.
            if (ApexUnitTestRunProcessHandler.LOG.isDebugEnabled()) {
              String fqMethodName = testClassName + "." + testMethodName;
              ApexUnitTestRunProcessHandler.LOG.debug("Test method " + fqMethodName + " was never reported as completed. Setting to ignored.");
            }

            handler.testIgnored(testClassName, testMethodName);
            handler.testFinished(testClassName, testMethodName, 0L);
          }
        }
      }
    }
  }

  IgnoreUnfinishedTestsRunnable(ApexUnitTestRunProcessHandler handler)
  {
    this.handler = handler;
  }
}
