// Stand-in for the IntelliJ Platform: a place (tool window, view) a file can be selected in.
package com.intellij.ide;

public interface SelectInTarget {
    boolean canSelect(SelectInContext context);

    void selectIn(SelectInContext context, boolean requestFocus);

    default String getToolWindowId() { return null; }

    default float getWeight() { return 0; }
}
