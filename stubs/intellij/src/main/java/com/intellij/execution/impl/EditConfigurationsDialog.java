// Stand-in for the IntelliJ Platform: the Run/Debug Configurations dialog.
package com.intellij.execution.impl;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;

public class EditConfigurationsDialog extends DialogWrapper {
    public EditConfigurationsDialog(Project project) {
        super(project);
        setTitle("Run/Debug Configurations");
    }

    /**
     * Gives no panel, so this dialog shows no configuration editor.
     */
    @Override
    protected JComponent createCenterPanel() { return null; }
}
