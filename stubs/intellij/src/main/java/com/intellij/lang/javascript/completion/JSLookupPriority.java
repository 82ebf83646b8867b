// Stand-in for the IntelliJ Platform: the ranks of JavaScript completion items.
package com.intellij.lang.javascript.completion;

public enum JSLookupPriority { NORMAL_PRIORITY, HIGHER_PRIORITY, MAX_PRIORITY }
