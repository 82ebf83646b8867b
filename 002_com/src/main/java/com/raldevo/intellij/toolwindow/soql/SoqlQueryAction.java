/*
 * Action tied to the SOQL query file type and SoqlQueryToolWindow.ID that opens query tabs through
 * SoqlQueryToolWindow.newTab.
 */
package com.raldevo.intellij.toolwindow.soql;

import com.raldevo.intellij.filetype.SoqlQueryFileType;
import com.raldevo.intellij.toolwindow.AbstractToolWindowAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.content.Content;

public class SoqlQueryAction extends AbstractToolWindowAction {

  public SoqlQueryAction() {
    super("SOQL Query", "SOQL Query", null, SoqlQueryFileType.INSTANCE, SoqlQueryToolWindow.ID);
  }

  @Override
  protected Content newTab(Project project, String displayName, VirtualFile virtualFile, String soqlQuery) {
    // The file's URL becomes the tab description and the query becomes its text; false makes the
    // tab non-default, so it can be closed. virtualFile must not be null.
    return SoqlQueryToolWindow.newTab(project, displayName, virtualFile.getUrl(), soqlQuery, false);
  }
}
