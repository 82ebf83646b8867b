// Stand-in for the IntelliJ Platform: which browser opens URLs.
package com.intellij.ide.browsers;

public enum DefaultBrowserPolicy { SYSTEM, FIRST, ALTERNATIVE }
