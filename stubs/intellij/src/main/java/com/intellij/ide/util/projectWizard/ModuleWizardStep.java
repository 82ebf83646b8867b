// Stand-in for the IntelliJ Platform: one page of the new project/module wizard.
package com.intellij.ide.util.projectWizard;

import javax.swing.JComponent;

public abstract class ModuleWizardStep {
    public abstract JComponent getComponent();

    public abstract void updateDataModel();

    public JComponent getPreferredFocusedComponent() { return null; }

    public String getHelpId() { return null; }

    public boolean validate() { return true; }
}
