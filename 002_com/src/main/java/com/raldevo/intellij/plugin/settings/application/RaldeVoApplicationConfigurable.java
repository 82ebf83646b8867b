package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.apex.settings.application.RaldeVoApplicationUnitTestsAndCodeCoverageTab;
import com.raldevo.intellij.builder.settings.application.RaldeVoApplicationValidationAndDeploymentTab;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.plugin.moduleType.validation.RaldeVoModuleValidator;
import com.raldevo.intellij.sfdx.settings.application.RaldeVoApplicationSfdxTab;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.options.BaseConfigurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.impl.VisibilityWatcher;

import java.awt.Component;
import java.awt.Window;
import java.lang.ref.WeakReference;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoApplicationConfigurable extends BaseConfigurable implements SearchableConfigurable {

    // CTRs

    public RaldeVoApplicationConfigurable() {
        this(null);
    }

    public RaldeVoApplicationConfigurable(@Nullable Project project) {

        $$$setupUI$$$();

        if (project != null) {
            projectRef = new WeakReference(project);
        }
    }

    // Properties

    // Project

    private WeakReference<Project> projectRef = null;

    @Nullable
    public Project getProject() {
        if (projectRef == null || projectRef.get() == null) {
            synchronized (this) {
                if (projectRef == null || projectRef.get() == null) {
                    DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
                    if (dialogWrapper != null) {
                        Window owner = dialogWrapper.getOwner();
                        if (owner instanceof IdeFrame) {
                            IdeFrame ideFrame = (IdeFrame) owner;
                            Project project = ideFrame.getProject();
                            if (project != null) {
                                projectRef = new WeakReference(project);
                            }
                        }
                    }
                }
            }
        }
        return projectRef != null ? projectRef.get() : null;
    }

    private JTabbedPane rootTabbedPane;

    private RaldeVoApplicationValidationAndDeploymentTab validationAndDeploymentTab;

    private RaldeVoApplicationConnectionsTab connectionsTab;

    private RaldeVoApplicationAboutTab aboutTab;

    private RaldeVoApplicationUnitTestsAndCodeCoverageTab unitTestsAndCodeCoverageTab;

    private RaldeVoApplicationSfdxTab sfdxTab;

    // Overrides

    @NotNull
    @Override
    public String getId() {
        return "RaldeVo";
    }

    @Nls
    @Override
    public String getDisplayName() {
        return "Illuminated Cloud";
    }

    @Override
    public void setModified(boolean modified) {
        super.setModified(modified);
    }

    @Nullable
    private VisibilityWatcher visibilityWatcher;

    @Nullable
    @Override
    public JComponent createComponent() {

        rootTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
                applicationSettings.setSelectedTabIndex(rootTabbedPane.getSelectedIndex());
            }
        });

        aboutTab.initialize(this);

        if (LicenseValidator.isProductEnabled()) {

            connectionsTab.initialize(this);

            validationAndDeploymentTab.initialize(this);

            sfdxTab.initialize(this);

            unitTestsAndCodeCoverageTab.initialize(this);

        } else {

            rootTabbedPane.remove(connectionsTab.$$$getRootComponent$$$());

            rootTabbedPane.remove(validationAndDeploymentTab.$$$getRootComponent$$$());

            rootTabbedPane.remove(sfdxTab.$$$getRootComponent$$$());

            rootTabbedPane.remove(unitTestsAndCodeCoverageTab.$$$getRootComponent$$$());
        }

        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();

        int selectedTabIndex = applicationSettings.getSelectedTabIndex();
        if (selectedTabIndex >= 0 && selectedTabIndex < rootTabbedPane.getTabCount()) {
            if (selectedTabIndex != rootTabbedPane.getSelectedIndex()) {

                rootTabbedPane.setSelectedIndex(selectedTabIndex);

                visibilityWatcher = new VisibilityWatcher() {
                    @Override
                    public void visibilityChanged() {
                        initializeFocus(rootTabbedPane.getSelectedIndex());
                    }
                };
                visibilityWatcher.install(rootTabbedPane);
            }
        }

        return rootTabbedPane;
    }

    private void initializeFocus(int selectedIndex) {

        RaldeVoApplicationConfigurableTab tab = null;

        if (LicenseValidator.isProductEnabled()) {

            switch (selectedIndex) {
                case 0:
                    tab = aboutTab;
                    break;
                case 1:
                    tab = connectionsTab;
                    break;
                case 2:
                    tab = validationAndDeploymentTab;
                    break;
                case 3:
                    tab = sfdxTab;
                    break;
                case 4:
                    tab = unitTestsAndCodeCoverageTab;
                    break;
                default:
                    break;
            }

        } else {

            tab = aboutTab;
        }

        if (tab != null) {
            initializeFocus(tab);
        }
    }

    private void initializeFocus(@NotNull RaldeVoApplicationConfigurableTab tab) {

        Component component = tab.getPreferredFocusComponent();
        if (component != null) {
            IdeFocusManager.findInstance().requestFocus(component, true);
        }
    }

    @Nullable
    public RaldeVoApplicationConfigurableTab getSelectedTab() {
        RaldeVoApplicationConfigurableTab tab = null;

        Component component = rootTabbedPane.getSelectedComponent();
        if (component == aboutTab.$$$getRootComponent$$$()) {
            tab = aboutTab;
        } else if (component == connectionsTab.$$$getRootComponent$$$()) {
            tab = connectionsTab;
        } else if (component == validationAndDeploymentTab.$$$getRootComponent$$$()) {
            tab = validationAndDeploymentTab;
        } else if (component == sfdxTab.$$$getRootComponent$$$()) {
            tab = sfdxTab;
        } else if (component == unitTestsAndCodeCoverageTab.$$$getRootComponent$$$()) {
            tab = unitTestsAndCodeCoverageTab;
        }

        return tab;
    }

    public void showAboutTab() {

        rootTabbedPane.setSelectedComponent(aboutTab.$$$getRootComponent$$$());

        initializeFocus(aboutTab);
    }

    public void showConnectionsTab() {

        if (LicenseValidator.isProductEnabled()) {
            rootTabbedPane.setSelectedComponent(connectionsTab.$$$getRootComponent$$$());
            initializeFocus(connectionsTab);
        }
    }

    public void showValidationAndDeploymentTab() {

        if (LicenseValidator.isProductEnabled()) {
            rootTabbedPane.setSelectedComponent(validationAndDeploymentTab.$$$getRootComponent$$$());
            initializeFocus(validationAndDeploymentTab);
        }
    }

    public void showSfdxTab() {

        if (LicenseValidator.isProductEnabled()) {
            rootTabbedPane.setSelectedComponent(sfdxTab.$$$getRootComponent$$$());
            initializeFocus(sfdxTab);
        }
    }

    public void showUnitTestAndCodeCoverageTab() {

        if (LicenseValidator.isProductEnabled()) {
            rootTabbedPane.setSelectedComponent(unitTestsAndCodeCoverageTab.$$$getRootComponent$$$());
            initializeFocus(unitTestsAndCodeCoverageTab);
        }
    }

    @NotNull
    public RaldeVoApplicationAboutTab getAboutTab() {
        return aboutTab;
    }

    @NotNull
    public RaldeVoApplicationConnectionsTab getConnectionsTab() {
        return connectionsTab;
    }

    @NotNull
    public RaldeVoApplicationValidationAndDeploymentTab getValidationAndDeploymentTab() {
        return validationAndDeploymentTab;
    }

    @NotNull
    public RaldeVoApplicationSfdxTab getSfdxTab() {
        return sfdxTab;
    }

    @NotNull
    public RaldeVoApplicationUnitTestsAndCodeCoverageTab getUnitTestsAndCodeCoverageTab() {
        return unitTestsAndCodeCoverageTab;
    }

    @Override
    public boolean isModified() {
        return aboutTab.isModified() ||
                connectionsTab.isModified() ||
                validationAndDeploymentTab.isModified() ||
                sfdxTab.isModified() ||
                unitTestsAndCodeCoverageTab.isModified();
    }

    @Override
    public void apply() throws ConfigurationException {

        if (isModified()) {

            aboutTab.apply();

            if (LicenseValidator.isProductEnabled()) {
                connectionsTab.apply();

                validationAndDeploymentTab.apply();

                sfdxTab.apply();

                unitTestsAndCodeCoverageTab.apply();
            }

            // Revalidate the modules later on the event queue, once the settings have been applied
            ApplicationManager.getApplication().invokeLater(new Runnable() {
                @Override
                public void run() {
                    RaldeVoModuleValidator.getInstance().revalidateAndNotify();
                }
            });

        }
    }

    @Override
    public void reset() {

        aboutTab.reset();

        if (LicenseValidator.isProductEnabled()) {
            connectionsTab.reset();

            validationAndDeploymentTab.reset();

            sfdxTab.reset();

            unitTestsAndCodeCoverageTab.reset();
        }
    }

    @Override
    @Nullable
    public String getHelpTopic() {
        return null;
    }

    @Override
    @Nullable
    public Runnable enableSearch(String s) {
        return null;
    }

    @Override
    public void disposeUIResources() {

        if (visibilityWatcher != null) {
            if (rootTabbedPane != null) {
                visibilityWatcher.deinstall(rootTabbedPane);
            }
        }
    }

    // UI

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootTabbedPane = new JTabbedPane();

        aboutTab = new RaldeVoApplicationAboutTab();
        rootTabbedPane.addTab("About", aboutTab.$$$getRootComponent$$$());

        connectionsTab = new RaldeVoApplicationConnectionsTab();
        rootTabbedPane.addTab("Connections", null, connectionsTab.$$$getRootComponent$$$(), "Configure Salesforce connections.");

        validationAndDeploymentTab = new RaldeVoApplicationValidationAndDeploymentTab();
        rootTabbedPane.addTab("Validation and Deployment", null, validationAndDeploymentTab.$$$getRootComponent$$$(), "Configure Salesforce validation and deployment settings.");

        sfdxTab = new RaldeVoApplicationSfdxTab();
        rootTabbedPane.addTab("Salesforce DX", null, sfdxTab.$$$getRootComponent$$$(), "Configure Salesforce DX settings.");

        unitTestsAndCodeCoverageTab = new RaldeVoApplicationUnitTestsAndCodeCoverageTab();
        rootTabbedPane.addTab("Unit Tests and Code Coverage", null, unitTestsAndCodeCoverageTab.$$$getRootComponent$$$(), "Configure Apex unit testing and code coverage settings.");
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootTabbedPane;
    }
}
