// Stand-in for the IntelliJ Platform: the wizard page with the project name and location and the generator's settings.
package com.intellij.ide.projectWizard;

import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;

import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ProjectSettingsStep extends ModuleWizardStep implements SettingsStep {
    private final WizardContext context;
    private final JPanel panel = new JPanel(new GridLayout(0, 1));

    public ProjectSettingsStep(WizardContext context) { this.context = context; }

    public WizardContext getContext() { return context; }

    @Override
    public void addSettingsField(String label, JComponent field) {
        panel.add(new javax.swing.JLabel(label));
        panel.add(field);
    }

    @Override
    public void addSettingsComponent(JComponent component) { panel.add(component); }

    @Override
    public JComponent getComponent() { return panel; }

    /**
     * Empty here; the platform copies the entered name and location into the wizard context.
     */
    @Override
    public void updateDataModel() {}
}
