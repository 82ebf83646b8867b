// Stand-in for the IntelliJ Platform: runs code on the Swing event thread.
package com.intellij.util.ui;

import javax.swing.SwingUtilities;

public class EdtInvocationManager {
    private static final EdtInvocationManager INSTANCE = new EdtInvocationManager();

    public static EdtInvocationManager getInstance() { return INSTANCE; }

    public void invokeLater(Runnable runnable) { SwingUtilities.invokeLater(runnable); }
}
