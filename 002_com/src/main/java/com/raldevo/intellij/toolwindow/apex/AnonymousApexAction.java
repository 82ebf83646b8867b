/*
 * Binds the generic tool window action to Anonymous Apex files and the tool window with id
 * "Anonymous Apex", creating tabs through AnonymousApexToolWindow.
 */
package com.raldevo.intellij.toolwindow.apex;

import com.raldevo.intellij.filetype.AnonymousApexFileType;
import com.raldevo.intellij.toolwindow.AbstractToolWindowAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.content.Content;

public class AnonymousApexAction extends AbstractToolWindowAction {

    public AnonymousApexAction() {
        super("Anonymous Apex",
              "Anonymous Apex",
              null,
              AnonymousApexFileType.INSTANCE,
              "Anonymous Apex");
    }

    @Override
    protected Content newTab(final Project project, final String tabName, final VirtualFile virtualFile, final String text) {
        // Passes the file URL, which the inherited action compares with tab descriptions when
        // looking for an open tab to reuse.
        return AnonymousApexToolWindow.newTab(project, tabName, virtualFile.getUrl(), text, false);
    }
}
