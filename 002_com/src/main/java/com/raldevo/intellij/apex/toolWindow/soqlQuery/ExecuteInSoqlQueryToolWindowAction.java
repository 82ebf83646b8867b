/*
 * Opens a SOQL query tab through the inherited open action, then runs the query in that tab's tool
 * window.
 */
package com.raldevo.intellij.apex.toolWindow.soqlQuery;

import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;

import org.jetbrains.annotations.NotNull;

public class ExecuteInSoqlQueryToolWindowAction extends OpenInSoqlQueryToolWindowAction {

    @Override
    protected void handleOpenedTab(@NotNull Project project, @NotNull Content content) {
        final SoqlQueryToolWindow toolWindow = SoqlQueryToolWindowFactory.getInstance().getToolWindow(project, content);
        // Nothing runs when the factory finds no tool window for the opened content.
        if (toolWindow != null) {
            toolWindow.execute();
        }
    }
}
