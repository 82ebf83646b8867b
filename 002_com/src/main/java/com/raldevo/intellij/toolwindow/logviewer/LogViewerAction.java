/*
 * Action for opening Log Viewer tabs: it hands the plain-text file type and the Log Viewer name to
 * the shared tool window action base, and creates its tabs through LogViewerToolWindow.
 */
package com.raldevo.intellij.toolwindow.logviewer;

import com.raldevo.intellij.toolwindow.AbstractToolWindowAction;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.content.Content;

public final class LogViewerAction extends AbstractToolWindowAction {

  public LogViewerAction() {
    super("Log Viewer", "Log Viewer", null, PlainTextFileType.INSTANCE, "Log Viewer");
  }

  @Override
  protected Content newTab(Project project, String displayName, VirtualFile virtualFile, String logBody) {
    // The file and log body are ignored; only the project and display name reach the new tab.
    return LogViewerToolWindow.newTab(project, displayName);
  }
}
