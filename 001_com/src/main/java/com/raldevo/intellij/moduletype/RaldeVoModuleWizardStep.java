/*
 * Provides the new-module wizard page where the user picks a connection and the metadata the
 * module subscribes to. The constructor builds the Swing form, wires the combo box to the
 * subscription editor, and seeds the editor from the initially selected connection. When the user
 * changes the connection, the editor is pointed at it and a fixed set of metadata types is
 * preselected. updateDataModel copies the final choices into the shared module builder. The edit
 * button opens the project connection settings and refreshes the combo box afterwards.
 */
package com.raldevo.intellij.moduletype;

import com.raldevo.intellij.settings.module.RaldeVoConnectionCellRenderer;
import com.raldevo.intellij.settings.module.RaldeVoConnectionComboBoxModel;
import com.raldevo.intellij.settings.module.ModuleContents;
import com.raldevo.intellij.settings.module.ModuleSubscriptionEditor;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.raldevo.intellij.settings.project.RaldeVoProjectConfigurable;
import com.intellij.ide.util.newProjectWizard.SelectTemplateSettings;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.sforce.soap.metadata.ApexClass;
import com.sforce.soap.metadata.ApexComponent;
import com.sforce.soap.metadata.ApexPage;
import com.sforce.soap.metadata.ApexTrigger;
import com.sforce.soap.metadata.AuraDefinitionBundle;
import com.sforce.soap.metadata.StaticResource;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RaldeVoModuleWizardStep extends ModuleWizardStep
{
    /**
     * Used to reach the project, which can be null. manageConnections branches on that.
     */
    private final WizardContext wizardContext;
    /**
     * Receives the connection and contents when the wizard moves past this step.
     */
    private final RaldeVoModuleBuilder moduleBuilder;

    public RaldeVoModuleWizardStep(WizardContext wizardContext, RaldeVoModuleBuilder moduleBuilder)
    {
        // Must run first, because it creates moduleConnectionComboBox, moduleSubscriptionEditor
        // and the button that the lines below configure; reordering would dereference null fields.
        $$$setupUI$$$();
        this.wizardContext = wizardContext;
        this.moduleBuilder = moduleBuilder;

        moduleConnectionComboBox.setModel(new RaldeVoConnectionComboBoxModel(wizardContext.getProject()));
        moduleConnectionComboBox.setRenderer(new RaldeVoConnectionCellRenderer());
        // The listener ignores the event's state, so it runs for both the deselection and the
        // selection events Swing sends on a change. Each run reads the combo box's current
        // selection.
        moduleConnectionComboBox.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                RaldeVoConnection selectedConnection = (RaldeVoConnection)moduleConnectionComboBox.getSelectedItem();
                moduleSubscriptionEditor.setConnection(selectedConnection);
                // Switching connections resets the editor's selection to these six metadata types,
                // identified by the simple class names of the metadata API types.
                moduleSubscriptionEditor.selectMetadataTypes(
                        ApexClass.class.getSimpleName(),
                        ApexTrigger.class.getSimpleName(),
                        ApexPage.class.getSimpleName(),
                        ApexComponent.class.getSimpleName(),
                        AuraDefinitionBundle.class.getSimpleName(),
                        StaticResource.class.getSimpleName()
                );
            }
        });

        manageConnectionsButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                manageConnections();
            }
        });

        // Read directly from the model, because no item event fires for the selection the model
        // starts with. The value may be null if the model holds no connections.
        RaldeVoConnection defaultConnection = (RaldeVoConnection)moduleConnectionComboBox.getSelectedItem();
        moduleSubscriptionEditor.initialize(wizardContext.getProject(), defaultConnection, ModuleContents.ContentSelectionType.SELECTED);
        // initialize supplies the project, connection and selection mode; reset then loads the
        // editor's state from them.
        moduleSubscriptionEditor.reset();
    }

    @Override
    public JComponent getComponent()
    {
        return rootPanel;
    }

    @Override
    public void updateDataModel()
    {
        // A null selection or null contents leaves whatever the builder already held unchanged
        // rather than clearing it.
        RaldeVoConnection selectedConnection = (RaldeVoConnection)moduleConnectionComboBox.getSelectedItem();
        if(selectedConnection != null)
            moduleBuilder.setConnection(selectedConnection);

        ModuleContents selectedContents = this.moduleSubscriptionEditor.getModuleContents();
        if(selectedContents != null)
            moduleBuilder.setModuleContents(selectedContents);

        // Writes to the application-wide template settings instance, not to this step or the
        // builder.
        SelectTemplateSettings.getInstance().EXPERT_MODE = true;
    }

    /**
     * Opens the project connection settings as a modal dialog and returns early when the dialog is
     * not saved.
     */
    final void manageConnections()
    {
        Project project = wizardContext.getProject();
        ShowSettingsUtil settingsUtil = ShowSettingsUtil.getInstance();
        RaldeVoProjectConfigurable projectConfigurable = new RaldeVoProjectConfigurable(project);

        boolean saved = settingsUtil.editConfigurable(project, projectConfigurable);
        if(!saved)
            return;

        RaldeVoConnectionComboBoxModel connectionComboBoxModel = (RaldeVoConnectionComboBoxModel)moduleConnectionComboBox.getModel();
        // With a project, the model reloads its connections. Without one, such as during
        // new-project creation, only the connection selected in the dialog is appended to the
        // combo box.
        if(project != null)
        {
            connectionComboBoxModel.reloadConnections();
        }
        else
        {
            connectionComboBoxModel.addElement(projectConfigurable.getSelectedConnection());
        }
    }

    // Builds the form's components and layout
    private void $$$setupUI$$$()
    {
        rootPanel = new JPanel();
        // A 3-by-3 grid: labels go in column 0, controls in column 1, and the edit button in
        // column 2.
        rootPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1));
        moduleConnectionComboBox = new JComboBox<>();
        moduleConnectionComboBox.setToolTipText("Select Force.com connection");
        rootPanel.add(moduleConnectionComboBox, new GridConstraints(0, 1, 1, 1, 8, 1, 2, 0, null, null, null, 0, false));
        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(new ImageIcon(getClass().getResource("/actions/edit.png")));
        manageConnectionsButton.setText("");
        manageConnectionsButton.setToolTipText("Manage Force.com connections");
        rootPanel.add(manageConnectionsButton, new GridConstraints(0, 2, 1, 1, 0, 0, 1, 0, null, null, null, 0, false));
        moduleConnectionLabel = new JLabel();
        moduleConnectionLabel.setText("Connection");
        rootPanel.add(moduleConnectionLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        moduleSubscriptionEditor = new ModuleSubscriptionEditor();
        // The subscription editor starts at row 1, column 1 and spans two rows and two columns, so
        // it fills the area under the combo box and the button.
        rootPanel.add(moduleSubscriptionEditor.$$$getRootComponent$$$(),
                new GridConstraints(1, 1, 2, 2, 0, 3, 3, 3, null, null, null, 0, false));
        moduleSubscriptionLabel = new JLabel();
        moduleSubscriptionLabel.setText("Subscription");
        moduleSubscriptionLabel.setToolTipText("Select the metadata that should be managed by this module.");
        rootPanel.add(moduleSubscriptionLabel, new GridConstraints(1, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
        Spacer spacer = new Spacer();
        // The spacer in row 2, column 0 fills the space below the Subscription label.
        rootPanel.add(spacer, new GridConstraints(2, 0, 1, 1, 0, 2, 1, 4, null, null, null, 0, false));
        // Links the label to the combo box, so accessibility tools and label mnemonics target it.
        moduleConnectionLabel.setLabelFor(moduleConnectionComboBox);
    }

    public JComponent $$$getRootComponent$$$()
    {
        return rootPanel;
    }

    /**
     * Both fields are null until $$$setupUI$$$ assigns them at the start of the constructor.
     */
    JComboBox moduleConnectionComboBox;
    private JButton manageConnectionsButton;
    private JPanel rootPanel;
    private JLabel moduleConnectionLabel;
    ModuleSubscriptionEditor moduleSubscriptionEditor;
    private JLabel moduleSubscriptionLabel;
}
