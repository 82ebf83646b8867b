// Stand-in for the IntelliJ Platform: where a debugger value is shown.
package com.intellij.xdebugger.frame;

public enum XValuePlace {
    TREE, TOOLTIP
}
