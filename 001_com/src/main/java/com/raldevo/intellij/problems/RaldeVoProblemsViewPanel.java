/*
 * Error tree panel that is shown as one connection's problems tab; close removes that tab from the
 * shared tool window.
 */
package com.raldevo.intellij.problems;

import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;

import org.jetbrains.annotations.NotNull;

public class RaldeVoProblemsViewPanel extends NewErrorTreeViewPanel {

    public RaldeVoProblemsViewPanel(@NotNull Project project) {
        //noinspection ConstantConditions
        super(project, null, true, true);
    }

    /**
     * Finds this panel's own tab and removes it with disposal. It asks for the window without
     * creating it, so nothing happens if the window is gone.
     */
    public void close() {
        ToolWindow problemsViewToolWindow = ProblemsViewUtil.getProblemsViewToolWindow(myProject, false);
        if (problemsViewToolWindow != null) {
            ContentManager contentManager = problemsViewToolWindow.getContentManager();
            if (contentManager != null) {
                Content content = contentManager.getContent(this);
                if (content != null) {
                    contentManager.removeContent(content, true);
                }
            }

        }
    }
}
