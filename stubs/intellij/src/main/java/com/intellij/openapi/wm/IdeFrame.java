// Stand-in for the IntelliJ Platform: a project's main window.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public interface IdeFrame {
    Project getProject();

    javax.swing.JComponent getComponent();
}
