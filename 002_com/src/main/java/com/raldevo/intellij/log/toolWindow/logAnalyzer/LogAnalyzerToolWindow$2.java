/*
 * Reloads the log headers when Enter is typed and the log filter on this$0 is not empty. With an
 * empty filter, Enter does nothing here.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.intellij.openapi.util.text.StringUtil;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LogAnalyzerToolWindow$2 extends KeyAdapter {
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$2(LogAnalyzerToolWindow toolWindow) {
        this.this$0 = toolWindow;
    }

    public void keyTyped(KeyEvent e) {
        if ('\n' == e.getKeyChar() && StringUtil.isNotEmpty(this.this$0.getLogFilter())) {
            this.this$0.loadLogHeaders();
        }
    }
}
