/*
 * Toolbar or menu action that loads the body of the selected log through loadLogBody on this$0.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$5 extends AnAction {
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$5(LogAnalyzerToolWindow toolWindow) {
        this.this$0 = toolWindow;
    }

    public void actionPerformed(@NotNull AnActionEvent e) {
        if (e == null) {
            $$$reportNull$$$0(0);
        }
        this.this$0.loadLogBody();
    }

    /**
     * Returning true keeps the action available while the IDE is in dumb mode, during indexing.
     */
    public boolean isDumbAware() {
        return true;
    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "e",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$5", "actionPerformed");
        throw new IllegalArgumentException(message);
    }
}
