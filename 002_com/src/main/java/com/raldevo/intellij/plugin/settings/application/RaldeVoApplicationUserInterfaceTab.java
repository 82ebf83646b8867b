package com.raldevo.intellij.plugin.settings.application;

import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.ui.NewUiToolbarConfigurator;
import com.raldevo.intellij.flow.fileType.FlowFileType;
import com.raldevo.intellij.lightning.util.LightningBundleUtil;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.intellij.icons.AllIcons;
import com.intellij.ide.projectView.ProjectView;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoApplicationUserInterfaceTab implements RaldeVoApplicationConfigurableTab {
    private JPanel rootPanel;
    private JPanel userInterfaceSectionPanel;
    private JLabel userInterfaceSectionLabel;
    private JCheckBox showMetaXmlFilesCheckBox;
    private JCheckBox addToolbarToNewUiCheckBox;
    private JCheckBox usePreviewEditorForFlowFilesCheckBox;
    private JPanel useTabbedEditorsForPanel;
    private JLabel useTabbedEditorsForLabel;
    private JCheckBox useTabbedEditorsForMetaXmlFilesCheckBox;
    private JCheckBox useTabbedEditorsForLightningBundleFilesCheckBox;
    private JPanel connectionMruSectionPanel;
    private JLabel connectionMruSectionLabel;
    private JPanel connectionMruHeaderPanel;
    private JCheckBox connectionMruEnabledCheckBox;
    private JButton clearConnectionMruForProjectButton;
    private JPanel maxConnectionMruEntriesPanel;
    private JLabel maxConnectionMruEntriesLabel;
    private JSpinner maxConnectionMruEntriesSpinner;
    private JPanel connectionMruEntrySortOrderPanel;
    private JLabel connectionMruEntrySortOrderLabel;
    private ComboBox<ConnectionMruEntrySortOrder> connectionMruEntrySortOrderComboBox;

    private RaldeVoApplicationConfigurable applicationConfigurable = null;
    private boolean modified = false;

    @Override
    public void initialize(@NotNull RaldeVoApplicationConfigurable applicationConfigurable) {
        this.applicationConfigurable = applicationConfigurable;

        showMetaXmlFilesCheckBox.addActionListener(actionEvent -> modified = true);
        addToolbarToNewUiCheckBox.addActionListener(actionEvent -> modified = true);
        usePreviewEditorForFlowFilesCheckBox.addActionListener(actionEvent -> modified = true);

        connectionMruEnabledCheckBox.addActionListener(actionEvent -> {
            updateEnabled();
            modified = true;
        });
        maxConnectionMruEntriesSpinner.setModel(new SpinnerNumberModel(10, 5, 20, 1));
        maxConnectionMruEntriesSpinner.addChangeListener(changeEvent -> modified = true);
        connectionMruEntrySortOrderComboBox.setModel(new DefaultComboBoxModel<>(ConnectionMruEntrySortOrder.values()));
        connectionMruEntrySortOrderComboBox.setRenderer(new ConnectionMruEntrySortOrderCellRenderer());
        connectionMruEntrySortOrderComboBox.addItemListener(itemEvent -> {
            if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
                modified = true;
            }
        });
        clearConnectionMruForProjectButton.setIcon(AllIcons.Actions.GC);
        Project project = applicationConfigurable.getProject();
        if (project != null && project != ProjectManager.getInstance().getDefaultProject()) {
            clearConnectionMruForProjectButton.setToolTipText(clearConnectionMruForProjectButton.getToolTipText().replace("${PROJECT}", project.getName()));
            clearConnectionMruForProjectButton.addActionListener(actionEvent -> {
                ConnectionMruWorkspaceSettings.clearMruEntries(project);
                updateEnabled();
            });
        } else {
            clearConnectionMruForProjectButton.setVisible(false);
        }

        useTabbedEditorsForMetaXmlFilesCheckBox.addActionListener(actionEvent -> modified = true);
        useTabbedEditorsForLightningBundleFilesCheckBox.addActionListener(actionEvent -> modified = true);

    }

    private void updateEnabled() {
        boolean enabled = connectionMruEnabledCheckBox.isSelected();
        maxConnectionMruEntriesSpinner.setEnabled(enabled);
        connectionMruEntrySortOrderComboBox.setEnabled(enabled);

        Project project = applicationConfigurable.getProject();
        List<?> mruEntries = (project != null && project != ProjectManager.getInstance().getDefaultProject()) ? ConnectionMruWorkspaceSettings.getMruEntries(project) : Collections.emptyList();
        clearConnectionMruForProjectButton.setEnabled(enabled && !ContainerUtil.isEmpty(mruEntries));
    }

    @Override
    public @Nullable Component getPreferredFocusComponent() {
        return showMetaXmlFilesCheckBox;
    }

    @Override
    public boolean isModified() {
        return modified;
    }

    @Override
    public void apply() {
        if (modified) {
            RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
            if (settings != null) {
                boolean showMetaXmlFilesSelected = showMetaXmlFilesCheckBox.isSelected();
                boolean showMetaXmlFilesModified = showMetaXmlFilesSelected != settings.isShowMetaXmlFiles();
                settings.setShowMetaXmlFiles(showMetaXmlFilesSelected);

                boolean addToolbarToNewUiSelected = addToolbarToNewUiCheckBox.isSelected();
                boolean addToolbarToNewUiModified = addToolbarToNewUiSelected != settings.isAddToolbarToNewUi();
                settings.setAddToolbarToNewUi(addToolbarToNewUiSelected);

                boolean usePreviewEditorForFlowFilesSelected = usePreviewEditorForFlowFilesCheckBox.isSelected();
                boolean usePreviewEditorForFlowFilesModified = usePreviewEditorForFlowFilesSelected != settings.isUsePreviewEditorForFlowFiles();
                settings.setUsePreviewEditorForFlowFiles(usePreviewEditorForFlowFilesSelected);

                settings.setConnectionMruEnabled(connectionMruEnabledCheckBox.isSelected());
                Object maxConnectionMruEntriesValue = maxConnectionMruEntriesSpinner.getValue();
                if (maxConnectionMruEntriesValue instanceof Integer integerValue) {
                    settings.setMaxConnectionMruEntries(integerValue);
                }
                settings.setConnectionMruEntrySortOrder((ConnectionMruEntrySortOrder) connectionMruEntrySortOrderComboBox.getSelectedItem());

                boolean useTabbedEditorsForMetaXmlFilesSelected = useTabbedEditorsForMetaXmlFilesCheckBox.isSelected();
                boolean useTabbedEditorsForMetaXmlFilesModified = useTabbedEditorsForMetaXmlFilesSelected != settings.isUseTabbedEditorsForMetaXmlFiles();
                settings.setUseTabbedEditorsForMetaXmlFiles(useTabbedEditorsForMetaXmlFilesSelected);

                boolean useTabbedEditorsForLightningBundleFilesSelected = useTabbedEditorsForLightningBundleFilesCheckBox.isSelected();
                boolean useTabbedEditorsForLightningBundleFilesModified = useTabbedEditorsForLightningBundleFilesSelected != settings.isUseTabbedEditorsForLightningBundleFiles();
                settings.setUseTabbedEditorsForLightningBundleFiles(useTabbedEditorsForLightningBundleFilesSelected);

                if (showMetaXmlFilesModified || addToolbarToNewUiModified || usePreviewEditorForFlowFilesModified || useTabbedEditorsForMetaXmlFilesModified || useTabbedEditorsForLightningBundleFilesModified) {
                    updateUI(showMetaXmlFilesModified, addToolbarToNewUiModified, usePreviewEditorForFlowFilesModified, useTabbedEditorsForMetaXmlFilesModified, useTabbedEditorsForLightningBundleFilesModified);
                }
            }
            modified = false;
        }
    }

    private void updateUI(boolean updateProjectView, boolean updateToolbar, boolean updateFlowFiles, boolean updateMetaXmlEditors, boolean updateLightningBundles) {
        ApplicationManager.getApplication().invokeLater(() -> {
            for (Project project : ProjectManager.getInstance().getOpenProjects()) {
                if (IcProjectUtil.isRaldeVoProject(project)) {
                    if (updateProjectView) {
                        ProjectView.getInstance(project).refresh();
                    }

                    if (updateFlowFiles) {
                        for (VirtualFile flowFile : FileEditorManager.getInstance(project).getOpenFiles()) {
                            if (FlowFileType.isInstance(flowFile)) {
                                ApplicationManager.getApplication().invokeLater(() -> {
                                    FileEditorManager.getInstance(project).closeFile(flowFile);
                                    FileEditorManager.getInstance(project).openFile(flowFile, false);
                                });
                            }
                        }
                    }

                    if (updateMetaXmlEditors || updateLightningBundles) {
                        for (VirtualFile file : FileEditorManager.getInstance(project).getOpenFiles()) {
                            if (IcIndexUtil.getInstance().isSourceFile(file, false)) {
                                boolean isSourceMetaXmlFile = MetaXmlFileType.isSupportingMetaXmlFile(file);
                                Module module = IcFileUtil.findModuleForFile(file, project);
                                VirtualFile metaXmlFile = !isSourceMetaXmlFile ? (module != null ? MetaXmlFileType.getMetaXmlFile(module, file) : MetaXmlFileType.getMetaXmlFile(project, file)) : null;
                                boolean hasMetaXmlFile = metaXmlFile != null;
                                boolean isLightningBundleFile = LightningBundleUtil.isLightningBundleContent(project, file);
                                if ((updateMetaXmlEditors && (isSourceMetaXmlFile || hasMetaXmlFile || isLightningBundleFile)) || (updateLightningBundles && isLightningBundleFile)) {
                                    ApplicationManager.getApplication().invokeLater(() -> {
                                        FileEditorManager.getInstance(project).closeFile(file);
                                        FileEditorManager.getInstance(project).openFile(file, false);
                                    });
                                }
                            }
                        }
                    }
                }
            }

            if (updateToolbar) {
                if (addToolbarToNewUiCheckBox.isSelected()) {
                    NewUiToolbarConfigurator.addToolbarToNewUi();
                } else {
                    NewUiToolbarConfigurator.removeToolbarFromNewUi();
                }
            }
        });

    }

    @Override
    public void reset() {
        RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        if (settings != null) {
            showMetaXmlFilesCheckBox.setSelected(settings.isShowMetaXmlFiles());
            addToolbarToNewUiCheckBox.setSelected(settings.isAddToolbarToNewUi());
            usePreviewEditorForFlowFilesCheckBox.setSelected(settings.isUsePreviewEditorForFlowFiles());
            connectionMruEnabledCheckBox.setSelected(settings.isConnectionMruEnabled());
            maxConnectionMruEntriesSpinner.setValue(settings.getMaxConnectionMruEntries());
            connectionMruEntrySortOrderComboBox.setSelectedItem(settings.getConnectionMruEntrySortOrder());
            useTabbedEditorsForMetaXmlFilesCheckBox.setSelected(settings.isUseTabbedEditorsForMetaXmlFiles());
            useTabbedEditorsForLightningBundleFilesCheckBox.setSelected(settings.isUseTabbedEditorsForLightningBundleFiles());
            updateEnabled();
        }
        modified = false;
    }

    {
// GUI initializer generated by IntelliJ IDEA GUI Designer
// >>> IMPORTANT!! <<<
// DO NOT EDIT OR ADD ANY CODE HERE!
        $$$setupUI$$$();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow,fill:4dlu:noGrow", "center:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,center:max(d;4px):noGrow,top:4dlu:noGrow"));
        showMetaXmlFilesCheckBox = new JCheckBox();
        showMetaXmlFilesCheckBox.setText("Show meta.xml files");
        showMetaXmlFilesCheckBox.setToolTipText("When checked, supporting meta.xml files are included in the IDE's project view.");
        CellConstraints cc = new CellConstraints();
        rootPanel.add(showMetaXmlFilesCheckBox, cc.xy(2, 4));
        userInterfaceSectionPanel = new JPanel();
        userInterfaceSectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(userInterfaceSectionPanel, cc.xy(2, 2));
        userInterfaceSectionLabel = new JLabel();
        userInterfaceSectionLabel.setText("User interface");
        userInterfaceSectionPanel.add(userInterfaceSectionLabel, cc.xy(1, 1));
        final JSeparator separator1 = new JSeparator();
        userInterfaceSectionPanel.add(separator1, cc.xy(3, 1));
        useTabbedEditorsForMetaXmlFilesCheckBox = new JCheckBox();
        useTabbedEditorsForMetaXmlFilesCheckBox.setSelected(true);
        useTabbedEditorsForMetaXmlFilesCheckBox.setText("Meta.xml files");
        useTabbedEditorsForMetaXmlFilesCheckBox.setToolTipText("When checked, source files with supporting meta.xml files are grouped into a tabbed editor UI.");
        rootPanel.add(useTabbedEditorsForMetaXmlFilesCheckBox, cc.xy(2, 10));
        useTabbedEditorsForLightningBundleFilesCheckBox = new JCheckBox();
        useTabbedEditorsForLightningBundleFilesCheckBox.setSelected(true);
        useTabbedEditorsForLightningBundleFilesCheckBox.setText("Lightning bundle files");
        useTabbedEditorsForLightningBundleFilesCheckBox.setToolTipText("When checked, files for the same Aura or LWC bundle are grouped into a tabbed editor UI.");
        rootPanel.add(useTabbedEditorsForLightningBundleFilesCheckBox, cc.xy(2, 11));
        addToolbarToNewUiCheckBox = new JCheckBox();
        addToolbarToNewUiCheckBox.setSelected(true);
        addToolbarToNewUiCheckBox.setText("Add Illuminated Cloud toolbar actions in new UI");
        addToolbarToNewUiCheckBox.setToolTipText("When checked with the new UI enabled, the Illuminated Cloud actions are added to the toolbar.");
        rootPanel.add(addToolbarToNewUiCheckBox, cc.xy(2, 5));
        useTabbedEditorsForPanel = new JPanel();
        useTabbedEditorsForPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(useTabbedEditorsForPanel, cc.xy(2, 8));
        useTabbedEditorsForLabel = new JLabel();
        useTabbedEditorsForLabel.setText("Use tabbed editors for");
        useTabbedEditorsForPanel.add(useTabbedEditorsForLabel, cc.xy(1, 1));
        final JSeparator separator2 = new JSeparator();
        useTabbedEditorsForPanel.add(separator2, cc.xy(3, 1));
        connectionMruSectionPanel = new JPanel();
        connectionMruSectionPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:grow", "center:d:noGrow"));
        rootPanel.add(connectionMruSectionPanel, cc.xy(2, 13));
        connectionMruSectionLabel = new JLabel();
        connectionMruSectionLabel.setText("Recent connections");
        connectionMruSectionPanel.add(connectionMruSectionLabel, cc.xy(1, 1));
        final JSeparator separator3 = new JSeparator();
        connectionMruSectionPanel.add(separator3, cc.xy(3, 1));
        maxConnectionMruEntriesPanel = new JPanel();
        maxConnectionMruEntriesPanel.setLayout(new FormLayout("fill:12dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:noGrow", "center:d:grow"));
        rootPanel.add(maxConnectionMruEntriesPanel, cc.xy(2, 16));
        maxConnectionMruEntriesLabel = new JLabel();
        maxConnectionMruEntriesLabel.setText("Maximum recent connections:");
        maxConnectionMruEntriesLabel.setToolTipText("The maximum number of remembed connections per-project (5-20)");
        maxConnectionMruEntriesPanel.add(maxConnectionMruEntriesLabel, cc.xy(2, 1));
        maxConnectionMruEntriesSpinner = new JSpinner();
        maxConnectionMruEntriesSpinner.setToolTipText("The maximum number of remembed connections per-project (5-20)");
        maxConnectionMruEntriesPanel.add(maxConnectionMruEntriesSpinner, cc.xy(4, 1, CellConstraints.FILL, CellConstraints.DEFAULT));
        connectionMruEntrySortOrderPanel = new JPanel();
        connectionMruEntrySortOrderPanel.setLayout(new FormLayout("fill:12dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        rootPanel.add(connectionMruEntrySortOrderPanel, cc.xy(2, 17));
        connectionMruEntrySortOrderLabel = new JLabel();
        connectionMruEntrySortOrderLabel.setText("Sort recent connections by:");
        connectionMruEntrySortOrderLabel.setToolTipText("The order in which remembered connections should be listed");
        connectionMruEntrySortOrderPanel.add(connectionMruEntrySortOrderLabel, cc.xy(2, 1));
        connectionMruEntrySortOrderComboBox = new ComboBox();
        connectionMruEntrySortOrderComboBox.setToolTipText("The order in which remembered connections should be listed");
        connectionMruEntrySortOrderPanel.add(connectionMruEntrySortOrderComboBox, cc.xy(4, 1));
        connectionMruHeaderPanel = new JPanel();
        connectionMruHeaderPanel.setLayout(new FormLayout("fill:d:noGrow,left:2dlu:noGrow,fill:30px:noGrow", "center:d:grow"));
        rootPanel.add(connectionMruHeaderPanel, cc.xy(2, 15));
        connectionMruEnabledCheckBox = new JCheckBox();
        connectionMruEnabledCheckBox.setSelected(true);
        connectionMruEnabledCheckBox.setText("Remember recent connections");
        connectionMruEnabledCheckBox.setToolTipText("When enabled, recently-used connections are remembered for the current project and are presented in a \"Recent Connection\" section of the connection selectors");
        connectionMruHeaderPanel.add(connectionMruEnabledCheckBox, cc.xy(1, 1));
        clearConnectionMruForProjectButton = new JButton();
        clearConnectionMruForProjectButton.setText("");
        clearConnectionMruForProjectButton.setToolTipText("Clear recent connections for project '${PROJECT}'");
        connectionMruHeaderPanel.add(clearConnectionMruForProjectButton, cc.xy(3, 1));
        usePreviewEditorForFlowFilesCheckBox = new JCheckBox();
        usePreviewEditorForFlowFilesCheckBox.setSelected(true);
        usePreviewEditorForFlowFilesCheckBox.setText("Use preview editor for Flow files");
        usePreviewEditorForFlowFilesCheckBox.setToolTipText("When checked, Flow files are displayed with a graphical preview.");
        rootPanel.add(usePreviewEditorForFlowFilesCheckBox, cc.xy(2, 6));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
