/*
 * Opens the selected anonymous Apex file in the tool window like its parent. It then finds the
 * tool window for the new tab and executes the script; if none is found, the tab just stays open.
 */
package com.raldevo.intellij.apex.toolWindow.anonymousApex;

import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;

import org.jetbrains.annotations.NotNull;

public class ExecuteInAnonymousApexToolWindowAction extends OpenInAnonymousApexToolWindowAction {

    @Override
    protected void handleOpenedTab(@NotNull final Project project, @NotNull final Content tab) {
        final AnonymousApexToolWindow toolWindow = AnonymousApexToolWindowFactory.getInstance().getToolWindow(project, tab);
        if (toolWindow != null) {
            toolWindow.execute();
        }
    }
}
