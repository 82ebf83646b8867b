// Stand-in for the IntelliJ Platform: shows a settings page in a dialog (printed and closed when headless).
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.GraphicsEnvironment;
import javax.swing.JComponent;

public class ShowSettingsUtil {
    private static final ShowSettingsUtil INSTANCE = new ShowSettingsUtil();

    public static ShowSettingsUtil getInstance() { return INSTANCE; }

    public boolean editConfigurable(Project project, Configurable configurable) { return editConfigurable(project, configurable, (Runnable) null); }

    public boolean editConfigurable(Project project, Configurable configurable, Runnable advancedInitialization) {
        if (GraphicsEnvironment.isHeadless()) {
            System.out.println("[Settings] " + configurable.getDisplayName() + " (headless: closed)");
            return false;
        }
        DialogWrapper dialog = new DialogWrapper(project) {
            @Override protected JComponent createCenterPanel() {
                JComponent component = configurable.createComponent();
                configurable.reset();
                if (advancedInitialization != null) advancedInitialization.run();
                return component;
            }

            @Override protected void doOKAction() {
                try {
                    configurable.apply();
                    super.doOKAction();
                } catch (ConfigurationException e) {
                    System.err.println(e.getMessage());
                }
            }
        };
        dialog.setTitle(configurable.getDisplayName());
        boolean ok = dialog.showAndGet();
        configurable.disposeUIResources();
        return ok;
    }

    public <T extends Configurable> boolean editConfigurable(Project project, T configurable, java.util.function.Consumer<? super T> advancedInitialization) {
        return editConfigurable(project, configurable, () -> advancedInitialization.accept(configurable));
    }

    /** Opens the settings page of the given class (printed when headless). */
    public <T extends Configurable> void showSettingsDialog(Project project, Class<T> configurableClass) {
        try {
            // This stub builds the page reflectively and edits it alone, whereas the platform
            // opens the whole Settings dialog with that page selected.
            editConfigurable(project, configurableClass.getDeclaredConstructor().newInstance(), (Runnable) null);
        } catch (ReflectiveOperationException e) {
            System.out.println("[Settings] " + configurableClass.getSimpleName() + " (not available)");
        }
    }

    /**
     * The dimension key and the Apply-button flag are ignored here; the platform uses them to
     * remember the dialog size and to show an Apply button.
     */
    public boolean editConfigurable(Project project, String dimensionServiceKey, Configurable configurable, boolean showApplyButton) {
        return editConfigurable(project, configurable, (Runnable) null);
    }
}
