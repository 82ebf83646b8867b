// Stand-in for the IntelliJ Platform: a hierarchy tool window content.
package com.intellij.ide.hierarchy;

import javax.swing.JComponent;

public interface HierarchyBrowser {
    JComponent getComponent();
}
