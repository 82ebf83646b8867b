/*
 * Bridges the log levels panel to the tool window: a change to one category or to the whole map
 * leads to the same saveLogLevels call.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.toolwindow.log.config.LogLevelsPanel.LogLevelsPanelListener;
import com.sforce.soap.tooling.ApexLogLevel;
import com.sforce.soap.tooling.LogCategory;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Listener that hands log level changes off to the tool window to save them.
 */
class LogLevelsChangeListener implements LogLevelsPanelListener
{

    private final LogAnalyzerToolWindow toolWindow;


    LogLevelsChangeListener(final LogAnalyzerToolWindow toolWindow)
    {
        this.toolWindow = toolWindow;
    }

    /**
     * The changed category and level are ignored; the window saves its full set of levels instead.
     */
    @Override
    public void logLevelChanged( @NotNull final LogCategory logCategory,
                                 @NotNull final ApexLogLevel logLevel )
    {
        toolWindow.saveLogLevels();
    }

    @Override
    public void logLevelsChanged( @NotNull final Map< LogCategory, ApexLogLevel > logLevels )
    {
        toolWindow.saveLogLevels();
    }
}
