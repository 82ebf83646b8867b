/*
 * Subclass of the Open in Anonymous Apex intention that starts a debug run once the tab has been
 * opened with the code. It keeps the parent's content check and constructor settings and changes
 * only the label and the post-open step.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.toolWindow.anonymousApex.AnonymousApexToolWindow;
import com.raldevo.intellij.apex.toolWindow.anonymousApex.AnonymousApexToolWindowFactory;
import com.intellij.openapi.project.Project;
import com.intellij.ui.content.Content;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class DebugInAnonymousApexToolWindowIntention extends OpenInAnonymousApexToolWindowIntention {
    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getText() {
        return "Debug in Anonymous Apex";
    }

    @Override
    protected void handleOpenedTab(@NotNull Project project, @NotNull Content content) {
        AnonymousApexToolWindow toolWindow =
                AnonymousApexToolWindowFactory.getInstance().getToolWindow(project, content);

        // No debug run starts when the factory finds no tool window for the opened content.
        if (toolWindow != null) { toolWindow.debug(); }
    }
}
