package com.raldevo.intellij.toolwindow.apex;

import com.raldevo.intellij.toolwindow.AbstractToolWindowFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation of ToolWindowFactory creating the initial content of the Anonymous Apex tool window.
 */
public class AnonymousApexToolWindowFactory extends AbstractToolWindowFactory {

    public void createToolWindowContent(@NotNull final Project project, @NotNull final ToolWindow toolWindow) {
        // When the tool window is inserted into the window layout, the first tab is automatically created by this
        // method
        // The other tabs are created by the corresponding action
        if (toolWindow != null) {
            // The default tab gets an empty URL and empty text, so it is never matched by a file's
            // URL. A later action with no text reuses it when it is the selected tab.
            AnonymousApexToolWindow.newTab(project, DEFAULT_TAB_NAME, "", "", true);
        }
    }
}
