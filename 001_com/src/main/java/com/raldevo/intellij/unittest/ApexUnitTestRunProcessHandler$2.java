package com.raldevo.intellij.unittest;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import java.util.Map;
import java.util.Set;

/**
 * Renders one class-to-methods map entry as a summary line: the class name, a colon and the method
 * names joined by commas inside braces.
 */
class TestMethodsSummaryFormatter  implements Function<Map.Entry<String, Set<String>>, String>
{
  final ApexUnitTestRunProcessHandler handler;

  @Override
  public String fun(Map.Entry<String, Set<String>> entry)
  {
    String key = entry.getKey();
    Set value = entry.getValue();
    // With class FooTest and methods {m1, m2} this gives "FooTest: { m1, m2 }"; the method order
    // follows the set's iteration order.
    return key + ": " + "{ " + StringUtil.join(value, ", ") + " }";
  }

  TestMethodsSummaryFormatter(ApexUnitTestRunProcessHandler handler)
  {
    this.handler = handler;
  }
}
