/*
 * Reloads the log headers from document changes in a text field, but only for multi-character
 * inserts or when the text becomes empty.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.intellij.ui.DocumentAdapter;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$3 extends DocumentAdapter {
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$3(LogAnalyzerToolWindow toolWindow) {
        this.this$0 = toolWindow;
    }


    protected void textChanged(@NotNull DocumentEvent e) {
        if (e == null) {
            $$$reportNull$$$0(0);
        }
        // A paste of "abc" is one insert of length 3 and triggers a reload. Typing the same three
        // characters makes three inserts of length 1 and does not. Deleting the last remaining
        // character leaves length 0 and reloads.
        if ((e.getType() == DocumentEvent.EventType.INSERT && e.getLength() > 1) || (e.getType() == DocumentEvent.EventType.REMOVE && e.getDocument()
                .getLength() == 0)) {
            this.this$0.loadLogHeaders();
        }
    }

    private static void $$$reportNull$$$0(int i) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "e",
                "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$3", "textChanged");
        throw new IllegalArgumentException(message);
    }
}
