/*
 * Opens a Log Analyzer tab in a tool window by handing the project and URL to
 * LogAnalyzerToolWindow, with plain-text file type and fixed labels given to the shared
 * superclass.
 */
package com.raldevo.intellij.toolwindow.log;

import com.raldevo.intellij.toolwindow.AbstractToolWindowAction;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.content.Content;

/**
 * Action that opens a Log Analyzer tab.
 */
final public class LogAnalyzerAction extends AbstractToolWindowAction {
	
    public LogAnalyzerAction() {
        super("Log Analyzer", "Log Analyzer", null, PlainTextFileType.INSTANCE, "Log Analyzer");
    }

    @Override
    protected final Content newTab(Project project, String url, VirtualFile file,
            String tabTitle) {
        // The file and tabTitle arguments are ignored, so every tab comes from the same default
        // factory.
        return LogAnalyzerToolWindow.newDefaultTab(project, url);
    }

}
