/*
 * Listens for log level edits from the log levels panel and forwards them to the enclosing tool
 * window. Both a single-category change and a bulk change end in the same call to saveLogLevels on
 * this$0, and the changed values themselves are not used.
 */
package com.raldevo.intellij.log.toolWindow.logAnalyzer;

import com.raldevo.intellij.log.toolWindow.logAnalyzer.config.LogLevelsPanel$LogLevelsPanelListener;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

class LogAnalyzerToolWindow$1 implements LogLevelsPanel$LogLevelsPanelListener {
    final LogAnalyzerToolWindow this$0;

    LogAnalyzerToolWindow$1(LogAnalyzerToolWindow toolWindow) {
        this.this$0 = toolWindow;
    }

    public void logLevelChanged(@NotNull LogCategory logCategory, @NotNull ApexLogLevel logLevel) {
        // A null argument never reaches saveLogLevels; the helper throws IllegalArgumentException
        // before it.
        if (logCategory == null) {
            $$$reportNull$$$0(0);
        }
        if (logLevel == null) {
            $$$reportNull$$$0(1);
        }
        this.this$0.saveLogLevels();
    }

    public void logLevelsChanged(@NotNull Map<LogCategory, ApexLogLevel> logLevels) {
        if (logLevels == null) {
            $$$reportNull$$$0(2);
        }
        this.this$0.saveLogLevels();
    }

    /**
     * Builds the error message from the index. 0 maps to logCategory, 1 to logLevel and 2 to
     * logLevels. Index 2 is reported against logLevelsChanged and the others against
     * logLevelChanged.
     */
    private static void $$$reportNull$$$0(int i) {
        Object[] args = new Object[3];
        switch (i) {
            case 1:
                args[0] = "logLevel";
                break;
            case 2:
                args[0] = "logLevels";
                break;
            default:
                args[0] = "logCategory";
                break;
        }
        args[1] = "com/raldevo/intellij/log/toolWindow/logAnalyzer/LogAnalyzerToolWindow$1";
        switch (i) {
            case 2:
                args[2] = "logLevelsChanged";
                break;
            default:
                args[2] = "logLevelChanged";
                break;
        }
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", args);
        throw new IllegalArgumentException(message);
    }
}
