/*
 * Defines the tool window action for Anonymous Apex, giving the base class its labels and file
 * type, and building each tab through AnonymousApexToolWindow from the file's URL and contents.
 */
package com.raldevo.intellij.toolwindow.apex;

import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.toolwindow.AbstractToolWindowAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.content.Content;

public class AnonymousApexAction extends AbstractToolWindowAction {

    public AnonymousApexAction() {
        super("Anonymous Apex", "Anonymous Apex", null, AnonymousApexFileType.INSTANCE, "Anonymous Apex");
    }

    @Override
    protected Content newTab(Project project, String tabTitle, VirtualFile tabFile, String fileContents) {
        // Only the file's URL string is handed on, not the VirtualFile itself.
        return AnonymousApexToolWindow.newTab(project, tabTitle, tabFile.getUrl(), fileContents, false);
    }
}
