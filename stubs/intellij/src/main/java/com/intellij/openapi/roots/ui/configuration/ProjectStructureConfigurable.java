// Stand-in for the IntelliJ Platform: the Project Structure settings (nothing pending to apply in the stand-in).
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.ui.navigation.Place;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class ProjectStructureConfigurable implements Configurable {
    private static final ProjectStructureConfigurable INSTANCE = new ProjectStructureConfigurable();

    /**
     * One shared instance serves every project, and the project argument is ignored.
     */
    public static ProjectStructureConfigurable getInstance(Project project) { return INSTANCE; }

    @Override
    public String getDisplayName() { return "Project Structure"; }

    @Override
    public JComponent createComponent() { return new JPanel(); }

    /**
     * Never reports changes, and apply does nothing, so nothing typed here is saved.
     */
    @Override
    public boolean isModified() { return false; }

    @Override
    public void apply() throws ConfigurationException {}

    public void disposeUIResources() {}

    public com.intellij.openapi.roots.ui.configuration.projectRoot.ModuleStructureConfigurable getModulesConfig() {
        return com.intellij.openapi.roots.ui.configuration.projectRoot.ModuleStructureConfigurable.getInstance(null);
    }

    public Place createModulePlace(Module module) { return new Place().putPath("module", module); }
}
