// Stand-in for the IntelliJ Platform: collects a web project generator's settings fields for its own panel.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.ui.LabeledComponent;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;

public class WebProjectSettingsStepWrapper implements SettingsStep {
    private final List<LabeledComponent<?>> fields = new ArrayList<>();
    private final List<JComponent> components = new ArrayList<>();

    @Override
    public void addSettingsField(String label, JComponent field) { fields.add(LabeledComponent.create(field, label)); }

    @Override
    public void addSettingsComponent(JComponent component) { components.add(component); }

    public List<LabeledComponent<?>> getFields() { return fields; }

    public List<JComponent> getComponents() { return components; }
}
