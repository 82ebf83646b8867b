package com.raldevo.intellij.toolwindow.soql;

import com.raldevo.intellij.toolwindow.AbstractToolWindowFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;

import org.jetbrains.annotations.NotNull;

/**
 * Factory to create the SOQL Query tool window
 */
public class SoqlQueryToolWindowFactory extends AbstractToolWindowFactory {

	/**
	 * Create the content for the tool window
	 * @param project
	 * @param toolWindow
	 */
	@Override
	public void createToolWindowContent(@NotNull final Project project, 
										@NotNull final ToolWindow toolWindow) {
		if (toolWindow != null) {
			// Opens one tab titled "Default" whenever the tool window content is built; the other
			// arguments are passed as they stand.
			SoqlQueryToolWindow.newTab(project, "Default", "", "", true);
		}
	}
	
}
