/*
 * Subclass of the Open in SOQL Query intention that runs the query as soon as the tab has been
 * opened with it. It changes only the label and the step taken after the tab opens.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.toolWindow.soqlQuery.SoqlQueryToolWindow;
import com.raldevo.intellij.apex.toolWindow.soqlQuery.SoqlQueryToolWindowFactory;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class ExecuteInSoqlQueryToolWindowIntention extends OpenInSoqlQueryToolWindowIntention {
    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getText() {
        return "Execute in SOQL Query";
    }

    @Override
    protected void handleOpenedTab(@NotNull Project project, @NotNull Content content) {
        SoqlQueryToolWindow toolWindow =
                SoqlQueryToolWindowFactory.getInstance().getToolWindow(project, content);

        // The query is not run when the factory finds no tool window for the opened content.
        if (toolWindow != null) { toolWindow.execute(); }
    }
}
