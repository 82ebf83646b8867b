// Stand-in for the IntelliJ Platform: a status bar widget that supplies its own component.
package com.intellij.openapi.wm;

import javax.swing.JComponent;

public interface CustomStatusBarWidget extends StatusBarWidget {
    JComponent getComponent();
}
