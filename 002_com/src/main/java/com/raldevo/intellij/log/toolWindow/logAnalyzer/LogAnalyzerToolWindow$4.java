/*
 * Loads the selected log's body on a double-click, and ignores single clicks.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LogAnalyzerToolWindow$4 extends MouseAdapter {
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$4(LogAnalyzerToolWindow toolWindow) {
        this.this$0 = toolWindow;
    }

    public void mouseClicked(MouseEvent e) {
        // Only an exact count of 2 matches, so a triple click does not load the body again.
        if (e.getClickCount() == 2)
            this.this$0.loadLogBody();
    }
}
