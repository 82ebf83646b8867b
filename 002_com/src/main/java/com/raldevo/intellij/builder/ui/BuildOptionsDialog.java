package com.raldevo.intellij.builder.ui;

import com.raldevo.intellij.apex.unitTest.ApexUnitTestRunConfiguration;
import com.raldevo.intellij.builder.BuildOperation;
import com.raldevo.intellij.builder.BuildOptions;
import com.raldevo.intellij.builder.BuildScope;
import com.raldevo.intellij.builder.BuildSelection;
import com.raldevo.intellij.builder.ChildMetadataType;
import com.raldevo.intellij.builder.ForceComBuilder;
import com.raldevo.intellij.builder.ForceComBuilderManager;
import com.raldevo.intellij.builder.delete.DeleteOptions;
import com.raldevo.intellij.builder.deploy.DeploymentOptions;
import com.raldevo.intellij.builder.subscription.settings.project.PackageXmlRetrieveBehavior;
import com.raldevo.intellij.client.ForceComApiClient;
import com.raldevo.intellij.common.action.BgtDefaultActionGroup;
import com.raldevo.intellij.common.action.IcActionUtil;
import com.raldevo.intellij.common.ui.RaldeVoDialogWrapper;
import com.raldevo.intellij.metadata.fileType.MetaXmlFileType;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigCellRenderer;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxHelper;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfigComboBoxModel;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.module.action.ConfigureModuleAction;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.plugin.settings.project.action.ConfigureProjectAction;
import com.raldevo.intellij.plugin.settings.workspace.ConnectionMruWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.RaldeVoWorkspaceSettings;
import com.raldevo.intellij.plugin.settings.workspace.ProjectWorkspaceSettings;
import com.raldevo.intellij.sfdx.forceignore.ForceIgnoreUtil;
import com.raldevo.intellij.sfdx.util.SfdxUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcPlatformUtil;
import com.raldevo.intellij.util.IcProjectUtil;
import com.raldevo.intellij.util.IcUiUtil;
import com.intellij.execution.impl.EditConfigurationsDialog;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.ProjectStructureConfigurable;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ScreenUtil;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.sforce.soap.metadata.DescribeMetadataObject;
import com.sforce.soap.metadata.DescribeMetadataResult;
import com.sforce.soap.metadata.TestLevel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;
import javax.swing.tree.TreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.openapi.ui.DialogEarthquakeShaker;
import com.intellij.openapi.wm.IdeFocusManager;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import com.raldevo.intellij.common.action.BgtAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.util.ui.tree.TreeUtil;
import java.awt.event.InputEvent;
import com.raldevo.intellij.common.ui.CheckboxTreeUtil;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The build options dialog.
 */
public class BuildOptionsDialog extends RaldeVoDialogWrapper {

    static final Logger LOG = Logger.getInstance(BuildOptionsDialog.class);

    // Dialog exit codes for each build action
    public static final int DEPLOY_EXIT_CODE = 0;

    public static final int RETRIEVE_EXIT_CODE = 0;

    public static final int RETRIEVE_AND_MERGE_EXIT_CODE = 2;

    public static final int DELETE_EXIT_CODE = 0;

    // Foreground colors for each type of metadata file
    private static final Color LOCAL_ONLY_FONT_COLOR = new Color(10, 119, 0);
    private static final Color LOCAL_ONLY_FONT_COLOR_DARK = new Color(98, 151, 85);
    private static final Color SERVER_ONLY_FONT_COLOR = new Color(153, 51, 0);
    private static final Color SERVER_ONLY_FONT_COLOR_DARK = new Color(209, 103, 90);
    private static final Color LOCAL_SERVER_FONT_COLOR = new Color(0, 50, 160);
    private static final Color LOCAL_SERVER_FONT_COLOR_DARK = new Color(104, 151, 187);

    // SimpleTextAttributes for each type of metadata file
    private static final SimpleTextAttributes SUBSCRIBED_TEXT_ATTRIBUTES = SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES;
    private static final SimpleTextAttributes SUBSCRIBED_BY_PARENT_TEXT_ATTRIBUTES = SimpleTextAttributes.merge(SUBSCRIBED_TEXT_ATTRIBUTES,
            SimpleTextAttributes.REGULAR_ITALIC_ATTRIBUTES);
    private static final SimpleTextAttributes NOT_SUBSCRIBED_TEXT_ATTRIBUTES = SimpleTextAttributes.REGULAR_ATTRIBUTES;

    JPanel formPanel;
    private JLabel buildScopeLabel;
    private ComboBox<BuildScope> buildScopeComboBox;
    private JScrollPane contentsScrollPane;
    BuildOptionsCheckboxTree contentsCheckboxTree;
    private ComboBox<RaldeVoConnectionConfig> connectionComboBox;
    private JLabel connectionLabel;
    private JButton manageContentSubscriptionButton;
    private JLabel localOnlyLabel;
    private JLabel serverOnlyLabel;
    private JLabel localAndServerLabel;
    private JButton manageConnectionsButton;
    private JCheckBox showLocalOnlyCheckBox;
    private JCheckBox showLocalAndServerCheckBox;
    private JCheckBox showServerOnlyCheckBox;
    private JCheckBox showSubscribedOnlyCheckBox;
    private JCheckBox showSubscribedByParentCheckBox;
    private JLabel subscribedLabel;
    private JLabel subscribedByParentLabel;
    private SimpleToolWindowPanel contentsToolWindowPanel;
    private JPanel contentsToolBarPanel;
    private JPanel retrievalOptionsPanel;
    private JPanel defaultRetrieveSourceRootPanel;
    private JLabel defaultRetrieveSourceRootLabel;
    private ComboBox<VirtualFile> defaultRetrieveSourceRootComboBox;
    private JPanel packageXmlRetrieveBehaviorPanel;
    private ComboBox<PackageXmlRetrieveBehavior> packageXmlRetrieveBehaviorComboBox;
    private JLabel packageXmlRetrieveBehaviorLabel;
    private JPanel deploymentOptionsPanel;
    private JCheckBox ignoreErrorsCheckBox;
    private JCheckBox ignoreWarningsCheckBox;
    private JCheckBox checkOnlyCheckBox;
    private JPanel purgeOnDeletePanel;
    private JCheckBox purgeOnDeleteCheckBox;
    private JLabel testLevelLabel;
    private ComboBox<TestLevel> testLevelComboBox;
    private ComboBox<ApexUnitTestRunConfiguration> unitTestRunConfigurationComboBox;
    private JPanel unitTestRunConfigurationPanel;
    private JButton manageUnitTestRunConfigurationsButton;
    private JPanel metadataStatusPanel;
    private SimpleColoredComponent metadataStatusLabel;
    private JButton refreshMetadataLink;

    final JPopupMenu contentsCheckboxTreePopupMenu;
    private final JMenuItem compareWithServerMenuItem;
    private final JMenuItem addToForceIgnoreMenuItem;
    private final BuildOptionsCheckboxTreeHelper contentsCheckboxTreeHelper;
    private final CompareWithServerAction compareWithServerAction;
    private AddToForceIgnoreAction addToForceIgnoreAction;

    private final List<Module> modules = new LinkedList<>();
    private final List<VirtualFile> contextFiles = new LinkedList<>();
    private final BuildOperation buildOperation;
    private final Map<Module, MultiMap<String, String>> customSelectionsByModule = new HashMap<>();

    /**
     * Constructs a new instance of the dialog.
     *
     * @param project          the project
     * @param title            the dialog title
     * @param place            the place where the dialog was invoked - used to determine the appropriate default build scope
     * @param moduleList       the list of modules to be displayed in the hierarchy
     * @param contextFileList  the contextual list of source files to use to determine the build selections
     * @param lastBuildOptions the last build options to use to determine which metadata should be displayed in the hierarchy
     * @param buildOperation   the type of build operation
     */
    public BuildOptionsDialog(@Nullable Project project, @NotNull String title, @Nullable String place,
                              @NotNull List<Module> moduleList, @Nullable List<VirtualFile> contextFileList,
                              @NotNull BuildOptions lastBuildOptions, @NotNull BuildOperation buildOperation) {

        super(project, title);

        ContainerUtil.addAllNotNull(modules, moduleList);
        if (contextFileList != null) {
            for (VirtualFile file : contextFileList) {
                VirtualFile metadataFile = MetaXmlFileType.isSupportingMetaXmlFile(file) ?
                        MetaXmlFileType.getMetadataFile(file) : file;
                ContainerUtil.addIfNotNull(contextFiles, metadataFile);
            }
        }

        customSelectionsByModule.putAll(getCustomSelections(lastBuildOptions));

        this.buildOperation = buildOperation;

        $$$setupUI$$$();

        final JComponent contentPanel = getContentPanel();
        final Rectangle screenRectangle = contentPanel != null ? ScreenUtil.getScreenRectangle(contentPanel) : null;
        final int height = screenRectangle != null && screenRectangle.height > 800 ? 700 : 600;
        final Dimension size = new Dimension(1100, height);
        formPanel.setPreferredSize(size);
        formPanel.setMinimumSize(size);

        connectionLabel.setDisplayedMnemonic(KeyEvent.VK_N);
        connectionComboBox.setModel(new RaldeVoConnectionConfigComboBoxModel(project, connectionComboBox,
                getConnectionTypes(moduleList), true, true));
        final RaldeVoConnectionConfigCellRenderer connectionConfigCellRenderer = includesScratchOrgConnection() ?
                new RaldeVoConnectionConfigCellRenderer(project) :
                new RaldeVoConnectionConfigCellRenderer(project, "<According to Module>",
                        "The connections associated with the containing modules will be used.", SimpleTextAttributes.SYNTHETIC_ATTRIBUTES);
        connectionComboBox.setRenderer(connectionConfigCellRenderer);
        updateConnectionComboBox();
        RaldeVoConnectionConfigComboBoxHelper.installSpeedSearch(connectionComboBox, () -> {

            // Re-populate the contents based on the new connection
            populateContentsCheckboxTree(false);

            // Update the availability of the retrieval options based on the connection type
            updateRetrievalOptions();

            // Update the deployment options to match the new connection
            updateDeploymentOptions();
            updateUnitTestRunConfiguration();

            // Update the delete options based on the new connection
            updateDeleteOptions();

            // Refresh the metadata status link
            refreshMetadataLink.setEnabled(isRefreshEnabled());
        });

        manageConnectionsButton.setMnemonic(KeyEvent.VK_M);
        manageConnectionsButton.addActionListener(action -> manageConnections());

        buildScopeLabel.setDisplayedMnemonic(KeyEvent.VK_C);
        buildScopeComboBox.setModel(new BuildScopeComboBoxModel());
        buildScopeComboBox.setRenderer(new BuildScopeCellRenderer(moduleList));
        if (IcActionUtil.isPopupEvent(place)) {
            buildScopeComboBox.setSelectedItem(BuildScope.CONTEXT);
        } else {
            BuildScope buildScope = lastBuildOptions.getBuildScope();
            buildScopeComboBox.setSelectedItem(Objects.requireNonNullElse(buildScope, BuildScope.MODULE));
        }
        buildScopeComboBox.addItemListener(action -> {
            if (action.getStateChange() == ItemEvent.SELECTED) {
                populateContentsCheckboxTree(false);
                updateConnectionComboBox();

                // Update the availability of the retrieval options based on the build scope
                updateRetrievalOptions();
            }
        });

        manageContentSubscriptionButton.setMnemonic(KeyEvent.VK_S);
        manageContentSubscriptionButton.addActionListener(action -> {

            // Open the module configuration for the first module in the list
            Module module = ContainerUtil.getFirstItem(moduleList);
            if (module != null && ConfigureModuleAction.configureModule(module, 1)) {

                // If the module configuration was accepted, re-populate the contents
                populateContentsCheckboxTree(false);
            }
        });

        testLevelComboBox.setModel(new TestLevelComboBoxModel());
        testLevelComboBox.setRenderer(new TestLevelComboBoxCellRenderer());
        testLevelComboBox.addItemListener(action -> {
            if (action.getStateChange() == ItemEvent.SELECTED ||
                    action.getStateChange() == ItemEvent.DESELECTED && testLevelComboBox.getSelectedItem() == null) {
                updateUnitTestRunConfiguration();
            }
        });
        unitTestRunConfigurationComboBox.setModel(new ApexUnitTestRunConfigurationComboBoxModel(project));
        unitTestRunConfigurationComboBox.setRenderer(new ApexUnitTestRunConfigurationCellRenderer());
        manageUnitTestRunConfigurationsButton.addActionListener(action -> manageApexUnitTestRunConfigurations());

        // Set up the default retrieve source root
        final Set<VirtualFile> sourceRoots = new HashSet<>();
        for (Module module : moduleList) {
            ContainerUtil.addAllNotNull(sourceRoots, IcProjectUtil.getDeployableSourceRoots(module));
        }
        if (sourceRoots.size() > 1) {
            defaultRetrieveSourceRootLabel.setLabelFor(defaultRetrieveSourceRootComboBox);
            defaultRetrieveSourceRootLabel.setDisplayedMnemonic(KeyEvent.VK_U);
            defaultRetrieveSourceRootComboBox.setModel(new SourceRootComboBoxModel(sourceRoots));
            defaultRetrieveSourceRootComboBox.setRenderer(new SourceRootCellRenderer(project));
            final Set<VirtualFile> matchedSourceRoots = new HashSet<>();
            if (!ContainerUtil.isEmpty(contextFileList)) {
                for (VirtualFile contextFile : contextFileList) {
                    VirtualFile sourceRoot = IcFileUtil.getSourceRoot(project, contextFile);
                    if (sourceRoot == null) {
                        for (VirtualFile deployableSourceRoot : sourceRoots) {
                            if (VfsUtil.isAncestor(deployableSourceRoot, contextFile, false)) {
                                matchedSourceRoots.add(deployableSourceRoot);
                                break;
                            } else if (VfsUtil.isAncestor(contextFile, deployableSourceRoot, true)) {
                                matchedSourceRoots.add(deployableSourceRoot);
                            }
                        }
                    } else {
                        matchedSourceRoots.add(sourceRoot);
                    }
                    ContainerUtil.addIfNotNull(matchedSourceRoots, sourceRoot);
                }
            }
            if (matchedSourceRoots.size() == 1 && sourceRoots.contains(ContainerUtil.getFirstItem(matchedSourceRoots))) {
                defaultRetrieveSourceRootComboBox.setSelectedItem(ContainerUtil.getFirstItem(matchedSourceRoots));
            } else {
                final Set<VirtualFile> defaultSourceRoots = new HashSet<>();
                for (Module module : moduleList) {
                    ContainerUtil.addIfNotNull(defaultSourceRoots, IcProjectUtil.getDefaultSourceRoot(module));
                }
                VirtualFile firstRoot = ContainerUtil.getFirstItem(defaultSourceRoots);
                if (firstRoot != null) {
                    defaultRetrieveSourceRootComboBox.setSelectedItem(firstRoot);
                }
            }
        }

        // Set up the package.xml retrieve behavior
        packageXmlRetrieveBehaviorLabel.setLabelFor(packageXmlRetrieveBehaviorComboBox);
        packageXmlRetrieveBehaviorLabel.setDisplayedMnemonic(KeyEvent.VK_P);
        packageXmlRetrieveBehaviorComboBox.setModel(new PackageXmlRetrieveBehaviorComboBoxModel());
        packageXmlRetrieveBehaviorComboBox.setRenderer(new PackageXmlRetrieveBehaviorCellRenderer());
        PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = ProjectWorkspaceSettings.DEFAULT_PACKAGE_XML_RETRIEVE_BEHAVIOR;
        final RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
        if (workspaceSettings != null) {
            ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings.getProjectWorkspaceSettings();
            if (projectWorkspaceSettings != null) {
                packageXmlRetrieveBehavior = projectWorkspaceSettings.getPackageXmlRetrieveBehavior();
            }
        }
        packageXmlRetrieveBehaviorComboBox.setSelectedItem(packageXmlRetrieveBehavior);
        packageXmlRetrieveBehaviorComboBox.addItemListener(action -> {
            if (action.getStateChange() == ItemEvent.SELECTED) {
                updateRetrievalOptions();
            }
        });

        // Add the action buttons to the toolbar panel
        final ActionManager actionManager = ActionManager.getInstance();
        JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final DefaultActionGroup buildOptionsDialogActionGroup = new BgtDefaultActionGroup();
        buildOptionsDialogActionGroup.add(new RefreshAction(this));
        buildOptionsDialogActionGroup.add(new ExpandAllAction(this));
        buildOptionsDialogActionGroup.add(new CollapseAllAction(this));
        buildOptionsDialogActionGroup.add(new ExpandSelectedAction(this));
        buildOptionsDialogActionGroup.add(new SelectAllAction(this));
        buildOptionsDialogActionGroup.add(new UnselectAllAction(this));
        compareWithServerAction = new CompareWithServerAction(this);
        buildOptionsDialogActionGroup.add(compareWithServerAction);
        addToForceIgnoreAction = null;
        if (ForceIgnoreUtil.isEnabled()) {
            for (Module module : moduleList) {
                if (SfdxUtil.isSfdxModule(module)) {
                    addToForceIgnoreAction = new AddToForceIgnoreAction(this);
                    buildOptionsDialogActionGroup.add(addToForceIgnoreAction);
                    break;
                }
            }
        }
        final ActionToolbar actionToolbar = actionManager.createActionToolbar(getClass().getSimpleName(), buildOptionsDialogActionGroup, true);
        actionToolbar.setTargetComponent(formPanel);
        wrapper.add(actionToolbar.getComponent());
        contentsToolWindowPanel.setToolbar(wrapper);

        // initialize the popup menu items
        contentsCheckboxTreePopupMenu = new JPopupMenu();
        String compareWithServerText = compareWithServerAction.getTemplatePresentation().getText();
        compareWithServerMenuItem = new JMenuItem(compareWithServerText);
        compareWithServerMenuItem.setIcon(compareWithServerAction.getTemplatePresentation().getIcon());
        compareWithServerMenuItem.setToolTipText(compareWithServerAction.getTemplatePresentation().getDescription());
        KeyStroke compareWithServerKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_D, IcUiUtil.getMenuShortcutKeyMask());
        compareWithServerMenuItem.setAccelerator(compareWithServerKeyStroke);
        compareWithServerMenuItem.addActionListener(action -> compareWithServerAction.compareWithServer());
        contentsCheckboxTreePopupMenu.add(compareWithServerMenuItem);
        if (addToForceIgnoreAction != null) {
            String addToForceIgnoreText = addToForceIgnoreAction.getTemplatePresentation().getText();
            addToForceIgnoreMenuItem = new JMenuItem(addToForceIgnoreText);
            addToForceIgnoreMenuItem.setIcon(addToForceIgnoreAction.getTemplatePresentation().getIcon());
            addToForceIgnoreMenuItem.setToolTipText(addToForceIgnoreAction.getTemplatePresentation().getDescription());
            addToForceIgnoreMenuItem.addActionListener(action -> {
                if (addToForceIgnoreAction != null) {
                    addToForceIgnoreAction.addToForceIgnore();
                }
            });
            contentsCheckboxTreePopupMenu.add(addToForceIgnoreMenuItem);
        } else {
            addToForceIgnoreMenuItem = null;
        }

        // Add the listener for the contents tree's popup menu
        contentsCheckboxTree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                maybeShowPopup(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                maybeShowPopup(event);
            }

            private void maybeShowPopup(MouseEvent event) {
                if (event.isPopupTrigger()) {
                    contentsCheckboxTreePopupMenu.show(event.getComponent(), event.getX(), event.getY());
                }
            }
        });

        // Add listeners to refresh the contents based on changes to the toggles
        ActionListener toggleListener = action -> {
            updateRetrievalOptions();
            populateContentsCheckboxTree(false);
        };
        showLocalOnlyCheckBox.addActionListener(toggleListener);
        showLocalOnlyCheckBox.setForeground(getLocalOnlyFontColor());
        showServerOnlyCheckBox.addActionListener(toggleListener);
        showServerOnlyCheckBox.setForeground(getServerOnlyFontColor());
        showLocalAndServerCheckBox.addActionListener(toggleListener);
        showLocalAndServerCheckBox.setForeground(getLocalServerFontColor());
        showSubscribedOnlyCheckBox.addActionListener(toggleListener);
        showSubscribedByParentCheckBox.addActionListener(toggleListener);

        // Set the colors for the legend labels to match the checkboxes
        localOnlyLabel.setForeground(getLocalOnlyFontColor());
        serverOnlyLabel.setForeground(getServerOnlyFontColor());
        localAndServerLabel.setForeground(getLocalServerFontColor());

        // Initialize the contents tree
        contentsCheckboxTree.setCellRenderer(new BuildOptionsCheckboxTreeCellRenderer());

        // Enable the popup menu items based on the current selection
        contentsCheckboxTree.getSelectionModel().addTreeSelectionListener(action -> compareWithServerMenuItem.setEnabled(compareWithServerAction.isEnabled()));
        if (addToForceIgnoreMenuItem != null && addToForceIgnoreAction != null) {
            contentsCheckboxTree.getSelectionModel().addTreeSelectionListener(action -> {
                if (addToForceIgnoreMenuItem != null && addToForceIgnoreAction != null) {
                    addToForceIgnoreMenuItem.setEnabled(addToForceIgnoreAction.isEnabled());
                }
            });
        }

        // Initialize the contents tree helper
        contentsCheckboxTreeHelper = new BuildOptionsCheckboxTreeHelper(this);

        // Update the retrieval options
        updateRetrievalOptions();

        // Update the deployment options to match the connection and set any specified values
        updateDeploymentOptions();
        updateUnitTestRunConfiguration();

        // Update the delete options to match the connection and set any specified values
        updateDeleteOptions();

        // Set the show toggles; unspecified toggles will be based on the operation
        updateBuildViewToggles();

        // Set the enablement of the connection combo box based on the number of connections.  Select a specified connection, if possible.
        final Set<RaldeVoConnection> connectionSet = new HashSet<>();
        if (moduleList != null) {
            for (Module module : moduleList) {
                ContainerUtil.addIfNotNull(connectionSet, RaldeVoConnectionLocator.getConnection(module));
            }
        }
        if (ContainerUtil.isEmpty(connectionSet)) {
            ContainerUtil.addAllNotNull(connectionSet, RaldeVoConnectionLocator.getConnections(project));
        }
        connectionComboBox.setEnabled(connectionSet.size() == 1);
        if (connectionSet.size() == 1) {
            RaldeVoConnection connection = ContainerUtil.getFirstItem(connectionSet);
            if (connection != null) {
                connectionComboBox.setSelectedItem(connection.config());
            }
        }

        // Initialize the metadata status link
        refreshMetadataLink.setIcon(AllIcons.Actions.Refresh);
        IcUiUtil.configureHyperlinkButton(refreshMetadataLink, metadataStatusPanel);
        refreshMetadataLink.addActionListener(action -> populateContentsCheckboxTree(true));

        // Populate the contents tree
        populateContentsCheckboxTree(false);

        // Initialize the dialog settings (initializes the buttons in the button bar and sets the initial focus)
        init();
    }

    @Nullable
    Project getProject() {
        return project;
    }

    /**
     * Returns the list of modules to be deployed/retrieved/deleted.
     *
     * @return the list of modules
     */
    @NotNull
    List<Module> getModules() {
        final List<Module> list = Collections.unmodifiableList(modules);
        return list;
    }

    /**
     * Returns the contextual list of source files to use to determine the build selections.
     *
     * @return the list of context files; may be empty
     */
    @NotNull
    List<VirtualFile> getContextFiles() {
        final List<VirtualFile> list = Collections.unmodifiableList(contextFiles);
        return list;
    }

    /**
     * Returns the type of build operation: deploy, retrieve, or delete.
     *
     * @return the build operation
     */
    @NotNull
    BuildOperation getBuildOperation() {
        return buildOperation;
    }

    /**
     * Gets the contents checkbox tree.
     *
     * @return the contents checkbox tree
     */
    @NotNull
    BuildOptionsCheckboxTree getContentsCheckboxTree() {
        return contentsCheckboxTree;
    }

    boolean isShowLocalOnly() {
        return showLocalOnlyCheckBox.isSelected();
    }

    boolean isShowLocalAndServer() {
        return showLocalAndServerCheckBox.isSelected();
    }

    boolean isShowServerOnly() {
        return showServerOnlyCheckBox.isSelected();
    }

    boolean isShowSubscribedOnly() {
        return showSubscribedOnlyCheckBox.isSelected();
    }

    boolean isShowSubscribedByParent() {
        return showSubscribedByParentCheckBox.isSelected();
    }

    /**
     * Gets the temporary custom selections for the specified module.  This value is derived
     * from the contextual source file and the previous build options.  If the previous build options
     * do not include any custom selection file URLs for the module and the context file is associated with
     * the module, the current selection will be included in the map of custom selections.
     *
     * @param module the module for which to get the current file selections
     * @return the set of selected URLs for the module; may be empty
     */
    @Nullable
    MultiMap<String, String> getCustomSelections(@NotNull Module module) {

        final MultiMap<String, String> currentSelections = MultiMap.createLinkedSet();
        final MultiMap<String, String> moduleSelections = customSelectionsByModule.get(module);
        if (moduleSelections != null) {
            currentSelections.putAllValues(moduleSelections);
        }

        return currentSelections;
    }

    @NotNull
    SimpleColoredComponent getMetadataStatusLabel() {
        return metadataStatusLabel;
    }

    @Nullable
    @Override
    protected String getHelpId() {
        return BuildOptionsDialog.class.getName() + "." + buildOperation.name();
    }

    @NotNull
    @Override
    protected List<ValidationInfo> doValidateAll() {

        final List<ValidationInfo> list = new LinkedList<>();

        if (includesScratchOrgConnection() && getConnection() == null) {
            list.add(new ValidationInfo("A connection must be selected", connectionComboBox));
        }

        if (testLevelComboBox.getSelectedItem() == TestLevel.RUN_SPECIFIED_TESTS &&
                unitTestRunConfigurationComboBox.getSelectedItem() == null) {
            list.add(new ValidationInfo("An Apex unit test run configuration must be selected when the test level is 'Run Specified Tests'",
                    unitTestRunConfigurationComboBox));
        }

        return list;
    }

    @NotNull
    private static RaldeVoConnectionConfig.ConnectionType[] getConnectionTypes(@NotNull List<Module> moduleList) {
        return RaldeVoConnectionConfig.ConnectionType.forModulesIncludeCompatible(moduleList);
    }

    boolean includesScratchOrgConnection() {
        boolean scratchOrgFound = false;
        for (Module module : modules) {
            if (RaldeVoConnectionConfig.ConnectionType.forModule(module) == RaldeVoConnectionConfig.ConnectionType.SFDX) {
                scratchOrgFound = true;
                break;
            }
        }
        return scratchOrgFound;
    }

    /**
     * Gets the foreground color for local-only files.
     */
    @NotNull
    public static Color getLocalOnlyFontColor() {
        return IcUiUtil.isDarkTheme() ? LOCAL_ONLY_FONT_COLOR_DARK : LOCAL_ONLY_FONT_COLOR;
    }

    /**
     * Gets the foreground color for server-only files.
     */
    @NotNull
    public static Color getServerOnlyFontColor() {
        return IcUiUtil.isDarkTheme() ? SERVER_ONLY_FONT_COLOR_DARK : SERVER_ONLY_FONT_COLOR;
    }

    /**
     * Gets the foreground color for local and server files.
     */
    @NotNull
    public static Color getLocalServerFontColor() {
        return IcUiUtil.isDarkTheme() ? LOCAL_SERVER_FONT_COLOR_DARK : LOCAL_SERVER_FONT_COLOR;
    }

    /**
     * Gets the text attributes for subscribed elements.
     */
    @NotNull
    public static SimpleTextAttributes getSubscribedTextAttributes() {
        return SUBSCRIBED_TEXT_ATTRIBUTES;
    }

    /**
     * Gets the text attributes for elements subscribed by their parent.
     */
    @NotNull
    public static SimpleTextAttributes getSubscribedByParentTextAttributes() {
        return SUBSCRIBED_BY_PARENT_TEXT_ATTRIBUTES;
    }

    /**
     * Gets the text attributes for elements which are not subscribed.
     */
    @NotNull
    public static SimpleTextAttributes getNotSubscribedTextAttributes() {
        return NOT_SUBSCRIBED_TEXT_ATTRIBUTES;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return formPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return buildScopeComboBox;
    }

    /**
     * Determines whether the refresh button in the metadata status panel should be enabled.
     *
     * @return true if the refresh button should be enabled
     */
    final boolean isRefreshEnabled() {
        return getConnection() != null || !includesScratchOrgConnection();
    }

    /**
     * Provides access to the Illuminated Cloud connection configurations for the project.
     */
    private void manageConnections() {
        try {
            if (IcPlatformUtil.isIntelliJ()) {
                ProjectStructureConfigurable.getInstance(project).apply();
            }

            if (ConfigureProjectAction.configureProject(project)) {
                updateConnectionComboBox();
            }
        } catch (ConfigurationException e) {
            IcExceptionUtil.handleError(project, e);
        }
    }

    /**
     * Updates the connection combo box based on the selected modules / content checkboxes.  The connection
     * combo box is only enabled if there is a single intersecting connection.
     */
    private void updateConnectionComboBox() {

        // Gather all the intersecting connections for the modules / content checkboxes
        final Set<RaldeVoConnectionConfig.ConnectionId> intersectingConnectionIds = new HashSet<>();
        final Set<Module> connectionModules = getBuildSelections().keySet();
        for (Module connectionModule : connectionModules) {
            final RaldeVoModuleFacetState facetState = RaldeVoModuleFacetState.get(connectionModule);
            if (facetState != null) {
                final String connectionName = facetState.getConnectionName();
                final RaldeVoConnectionConfig.ConnectionType connectionType = facetState.getConnectionType();
                if (StringUtil.isNotEmpty(connectionName) && connectionType != null) {
                    intersectingConnectionIds.add(
                            RaldeVoConnectionConfig.ConnectionId.create(connectionName, connectionType));
                }
            }
        }

        // Determine whether there is a single intersecting type of connection
        final boolean hasIntersectingConnection = intersectingConnectionIds.size() == 1;

        // Get all the connection configurations for the project except the intersecting connection(s)
        final Set<RaldeVoConnectionConfig.ConnectionId> candidateConnectionIds = new HashSet<>();
        final List<RaldeVoConnectionConfig> connectionConfigs = RaldeVoConnectionConfig.getConnectionConfigs(project,
                true, getConnectionTypes(modules));
        if (!ContainerUtil.isEmpty(connectionConfigs)) {
            for (RaldeVoConnectionConfig connectionConfig : connectionConfigs) {
                final RaldeVoConnectionConfig.ConnectionId connectionId = connectionConfig.getConnectionId();
                if (StringUtil.isNotEmpty(connectionId.connectionName) && connectionId.connectionType != null) {
                    candidateConnectionIds.add(connectionId);
                }
            }
        }
        candidateConnectionIds.removeAll(intersectingConnectionIds);

        // Save any current selection
        final Object currentItem = connectionComboBox.getSelectedItem();
        RaldeVoConnectionConfig currentConnectionConfig = currentItem instanceof RaldeVoConnectionConfig ?
                (RaldeVoConnectionConfig) currentItem : null;

        // By default, the connection is treated as unspecified
        RaldeVoConnectionConfig.ConnectionId connectionId = null;

        // If there is no selection but there is a single module, attempt to get a selection from its connection
        // facet.  This is the case immediately after initialization of the dialog.
        if (currentConnectionConfig == null && !ContainerUtil.isEmpty(modules) && modules.size() == 1) {
            final RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(ContainerUtil.getFirstItem(modules));
            currentConnectionConfig = connection != null ? connection.config() : null;
        }

        // If there is a current connection and it is a candidate connection, then it should be the preferred connection
        if (currentConnectionConfig != null && candidateConnectionIds.contains(currentConnectionConfig.getConnectionId())) {
            connectionId = currentConnectionConfig.getConnectionId();
        }
        // Otherwise the intersecting connection, if any, should be the preferred connection
        else if (hasIntersectingConnection) {
            connectionId = ContainerUtil.getFirstItem(intersectingConnectionIds);
        }

        ComboBoxModel<RaldeVoConnectionConfig> comboBoxModel;
        if (hasIntersectingConnection) {

            final boolean addAdditionalConnection = true;

            // Disallow edits when there is an intersecting connection
            final boolean allowEdits = false;

            comboBoxModel = new RaldeVoConnectionConfigComboBoxModel(project, connectionComboBox,
                    getConnectionTypes(modules), addAdditionalConnection, allowEdits);

            // Select the preferred connection
            if (connectionId != null) {
                ((RaldeVoConnectionConfigComboBoxModel) comboBoxModel).setSelectedConnection(connectionId.connectionName,
                        connectionId.connectionType);
            }
        }
        // Since there isn't an intersecting connection, allow edits
        else {

            final boolean addAdditionalConnection = true;

            final boolean allowEdits = true;

            comboBoxModel = new RaldeVoConnectionConfigComboBoxModel(project, connectionComboBox,
                    getConnectionTypes(modules), addAdditionalConnection, allowEdits);

            // Select the preferred connection
            if (connectionId != null) {
                ((RaldeVoConnectionConfigComboBoxModel) comboBoxModel).setSelectedConnection(connectionId.connectionName,
                        connectionId.connectionType);
            }
        }

        // Update the model and set the enablement based on whether there is a single intersecting connection
        connectionComboBox.setModel(comboBoxModel);
        connectionComboBox.setEnabled(hasIntersectingConnection);
    }

    /**
     * Populates the contents checkbox tree based on the modules, build selection, and toggle options.
     *
     * @param forceRefresh true if the metadata cache should be re-populated
     */
    void populateContentsCheckboxTree(boolean forceRefresh) {
        contentsCheckboxTreeHelper.populateContentsCheckboxTree(forceRefresh);
    }

    /**
     * Gets the selections that are pending as part of the dialog for the specified modules.
     *
     * @param lastBuildOptions  the build options for the last build operation
     * @return a map of module to list of selections derived from the selections in the dialog; never null; may be empty
     */
    @NotNull
    private Map<Module, MultiMap<String, String>> getCustomSelections(@NotNull BuildOptions lastBuildOptions) {

        final Map<Module, MultiMap<String, String>> currentSelections = new HashMap<>(lastBuildOptions.getCustomSelections(project));
        if (currentSelections.isEmpty() && !ContainerUtil.isEmpty(contextFiles)) {
            for (VirtualFile contextFile : contextFiles) {
                final Module module = IcFileUtil.findModuleForFile(contextFile, project);
                if (module != null) {
                    Pair<String,String> selection = BuildOptions.getCustomSelection(project, contextFile);
                    if (selection != null) {
                        MultiMap<String, String> moduleSelections = currentSelections.get(module);
                        if (moduleSelections == null) {
                            moduleSelections = MultiMap.createLinkedSet();
                            currentSelections.put(module, moduleSelections);
                        }
                        moduleSelections.putValue(selection.getFirst(), selection.getSecond());
                    }
                }
            }
        }

        return currentSelections;
    }

    /**
     * Gets the Illuminated Cloud connection config selected in the dialog.
     *
     * @return the connection config, or null if none is selected
     */
    @Nullable
    public RaldeVoConnectionConfig getConnectionConfig() {
        return (RaldeVoConnectionConfig) connectionComboBox.getSelectedItem();
    }

    @Override
    protected void applyFields() {
        super.applyFields();

        final RaldeVoConnection connection = getConnection();
        if (connection != null) {
            ConnectionMruWorkspaceSettings.addOrUpdateMruEntry(project, connection.config());
        }
    }

    /**
     * Gets the Illuminated Cloud connection selected in the dialog.
     *
     * @return the connection, or null if none is selected
     */
    @Nullable
    public RaldeVoConnection getConnection() {

        RaldeVoConnection connection = null;
        RaldeVoConnectionConfig config = getConnectionConfig();
        if (config != null) {
            final String connectionName = config.getConnectionName();
            final RaldeVoConnectionConfig.ConnectionType connectionType = config.getConnectionType();
            if (StringUtil.isNotEmpty(connectionName) && connectionType != null) {
                connection = RaldeVoConnectionLocator.getConnection(project, connectionName, connectionType);
                if (connection == null) {
                    connection = RaldeVoConnection.forConnectionConfig(project, config);
                }
            }
        }

        return connection;
    }

    public BuildScope getBuildScope() {

        BuildScope buildScope = (BuildScope) buildScopeComboBox.getSelectedItem();
        if (buildScope == null) {
            LOG.warn("The selected build scope was unexpectedly null. Using " + BuildScope.PROJECT + " instead.");
            buildScope = BuildScope.PROJECT;
        }

        return buildScope;
    }

    /**
     * Gets the selected metadata to be deployed or retrieved.
     *
     * @return a multimap of module to build selections; never null; may be empty if the checkbox tree is empty
     */
    @NotNull
    public MultiMap<Module, BuildSelection> getBuildSelections() {

        final MultiMap<Module, BuildSelection> buildSelectionsByModule = MultiMap.createLinkedSet();
        final Object rootObject = contentsCheckboxTree.getModel().getRoot();
        if (rootObject instanceof BuildOptionsCheckboxTreeNode) {
            final BuildOptionsCheckboxTreeNode rootNode = (BuildOptionsCheckboxTreeNode) rootObject;
            final int moduleNodeCount = rootNode.getChildCount();
            for (
                    int moduleNodeIndex = 0;
                    moduleNodeIndex < moduleNodeCount;
                    moduleNodeIndex++) {
                final TreeNode moduleTreeNode = rootNode.getChildAt(moduleNodeIndex);
                if (moduleTreeNode instanceof BuildOptionsCheckboxTreeNode) {
                    try {
                        final BuildOptionsCheckboxTreeNode moduleNode = (BuildOptionsCheckboxTreeNode) moduleTreeNode;
                        final Module module = moduleNode.getModule();

                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Adding selections for module " + module.getName());
                        }

                        // Each child is a metadata folder (e.g., "applications", "objects", etc.)
                        final int metadataFolderNodeCount = moduleNode.getChildCount();
                        for (
                                int metadataFolderNodeIndex = 0;
                                metadataFolderNodeIndex < metadataFolderNodeCount;
                                metadataFolderNodeIndex++) {
                            final TreeNode metadataFolderTreeNode = moduleNode.getChildAt(metadataFolderNodeIndex);
                            if (metadataFolderTreeNode instanceof BuildOptionsCheckboxTreeNode) {
                                final BuildOptionsCheckboxTreeNode metadataFolderNode = (BuildOptionsCheckboxTreeNode) metadataFolderTreeNode;
                                if (LOG.isDebugEnabled()) {
                                    LOG.debug("  Adding selections for metadata folder " + metadataFolderNode.getName());
                                }

                                // Gather the nodes for all the metadata types in the folder
                                final List<BuildOptionsCheckboxTreeNode> metadataTypeNodes = new LinkedList<>();

                                // If this is a composite metadata folder, the children will be the metadata type nodes
                                final BuildOptionsCheckboxTreeNode.NodeType nodeType = metadataFolderNode.getNodeType();
                                if (nodeType == BuildOptionsCheckboxTreeNode.NodeType.COMPOSITE_METADATA_TYPE_FOLDER) {
                                    final int metadataTypeNodeCount = metadataFolderNode.getChildCount();
                                    for (
                                            int metadataTypeNodeIndex = 0;
                                            metadataTypeNodeIndex < metadataTypeNodeCount;
                                            metadataTypeNodeIndex++) {
                                        final TreeNode metadataTypeTreeNode = metadataFolderNode.getChildAt(metadataTypeNodeIndex);
                                        if (metadataTypeTreeNode instanceof BuildOptionsCheckboxTreeNode) {
                                            metadataTypeNodes.add((BuildOptionsCheckboxTreeNode) metadataTypeTreeNode);
                                        }
                                    }
                                }
                                // If this is a simple metadata folder, the children will be the metadata elements (including any folders)
                                else if (nodeType == BuildOptionsCheckboxTreeNode.NodeType.SIMPLE_METADATA_TYPE_FOLDER) {
                                    metadataTypeNodes.add(metadataFolderNode);
                                }

                                // Each child is a metadata type node (or folder)
                                for (BuildOptionsCheckboxTreeNode metadataTypeNode : metadataTypeNodes) {
                                    final DescribeMetadataObject metadataType = metadataTypeNode.getMetadataDescribe();
                                    if (metadataType != null) {
                                        if (LOG.isDebugEnabled()) {
                                            LOG.debug("    Adding selections for metadata type " + metadataType.getXmlName());
                                        }
                                        if (metadataType.isInFolder()) {
                                            if (LOG.isDebugEnabled()) {
                                                LOG.debug("    Metadata type is foldered");
                                            }
                                            final int metadataElementFolderCount = metadataTypeNode.getChildCount();
                                            for (
                                                    int metadataElementFolderIndex = 0;
                                                    metadataElementFolderIndex < metadataElementFolderCount;
                                                    metadataElementFolderIndex++) {
                                                final TreeNode metadataElementFolderTreeNode = metadataTypeNode.getChildAt(metadataElementFolderIndex);
                                                if (metadataElementFolderTreeNode instanceof BuildOptionsCheckboxTreeNode) {
                                                    final BuildOptionsCheckboxTreeNode metadataElementFolderNode = (BuildOptionsCheckboxTreeNode) metadataElementFolderTreeNode;
                                                    final String metadataElementFolderName = metadataElementFolderNode.getName();
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("      Adding selections for subdirectory " + metadataElementFolderName);
                                                    }
                                                    final int metadataElementCount = metadataElementFolderNode.getChildCount();
                                                    for (
                                                            int metadataElementIndex = 0;
                                                            metadataElementIndex < metadataElementCount;
                                                            metadataElementIndex++) {
                                                        final TreeNode metadataElementTreeNode = metadataElementFolderNode.getChildAt(metadataElementIndex);
                                                        if (metadataElementTreeNode instanceof BuildOptionsCheckboxTreeNode) {
                                                            final BuildOptionsCheckboxTreeNode metadataElementNode = (BuildOptionsCheckboxTreeNode) metadataElementTreeNode;
                                                            final String metadataElementName = metadataElementNode.getName();
                                                            final boolean metadataElementChecked = metadataElementNode.isChecked();
                                                            if (LOG.isDebugEnabled()) {
                                                                LOG.debug("        Entry " + metadataElementName + " is " + (metadataElementChecked ? "" : "not ") + "checked");
                                                            }
                                                            if (metadataElementChecked) {
                                                                final VirtualFile virtualFile = metadataElementNode.getVirtualFile();
                                                                buildSelectionsByModule.putValue(module, new BuildSelection(metadataType,
                                                                        null, metadataElementName, metadataElementFolderName, virtualFile));
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            final int metadataElementCount = metadataTypeNode.getChildCount();
                                            for (
                                                    int metadataElementIndex = 0;
                                                    metadataElementIndex < metadataElementCount;
                                                    metadataElementIndex++) {
                                                final TreeNode metadataElementTreeNode = metadataTypeNode.getChildAt(metadataElementIndex);
                                                if (metadataElementTreeNode instanceof BuildOptionsCheckboxTreeNode) {
                                                    final BuildOptionsCheckboxTreeNode metadataElementNode = (BuildOptionsCheckboxTreeNode) metadataElementTreeNode;
                                                    final String metadataElementName = metadataElementNode.getName();
                                                    final VirtualFile metadataElementFile = metadataElementNode.getVirtualFile();
                                                    final boolean metadataElementChecked = metadataElementNode.isChecked();
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("      Entry " + metadataElementName + " is " + (metadataElementChecked ? "" : "not ") + "checked");
                                                    }
                                                    // Include any element selected unless its only purpose is to effect inclusion of descendants
                                                    final BuildOptionsCheckboxTreeNode.NodeStatus metadataElementNodeStatus = metadataElementNode.getNodeStatus();
                                                    boolean includedByChild = metadataElementNodeStatus != null && metadataElementNodeStatus.isIncludedByChild();
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("      Entry " + metadataElementName + " is " + (includedByChild ? "" : "not ") + "included by its child.");
                                                    }
                                                    final boolean explicitlySelected = contentsCheckboxTree.isExplicitlySelected(metadataElementNode);
                                                    if (LOG.isDebugEnabled()) {
                                                        LOG.debug("      Entry " + metadataElementName + " is " + (explicitlySelected ? "" : "not ") + "explicitly selected.");
                                                    }
                                                    if ((metadataElementChecked && !includedByChild) || explicitlySelected) {
                                                        buildSelectionsByModule.putValue(module, new BuildSelection(
                                                                metadataType, null, metadataElementName, null, metadataElementFile));
                                                    }
                                                    final int attributeCount = metadataElementNode.getChildCount();
                                                    for (int attributeIndex = 0; attributeIndex < attributeCount; attributeIndex++) {
                                                        final TreeNode attributeTreeNode = metadataElementNode.getChildAt(attributeIndex);
                                                        if (attributeTreeNode instanceof BuildOptionsCheckboxTreeNode) {
                                                            final BuildOptionsCheckboxTreeNode attributeNode = (BuildOptionsCheckboxTreeNode) attributeTreeNode;
                                                            final DescribeMetadataObject attributeMetadataType = attributeNode.getMetadataDescribe() != null ?
                                                                    attributeNode.getMetadataDescribe() : metadataType;
                                                            final ChildMetadataType childMetadataType = attributeNode.getChildMetadataType();
                                                            if (childMetadataType != null) {
                                                                if (LOG.isDebugEnabled()) {
                                                                    LOG.debug("      Adding selections for child metadata type " + childMetadataType.getName());
                                                                }
                                                                final int childMetadataCount = attributeNode.getChildCount();
                                                                for (
                                                                        int childMetadataIndex = 0;
                                                                        childMetadataIndex < childMetadataCount;
                                                                        childMetadataIndex++) {
                                                                    final TreeNode childMetadataTreeNode = attributeNode.getChildAt(childMetadataIndex);
                                                                    if (childMetadataTreeNode instanceof BuildOptionsCheckboxTreeNode) {
                                                                        final BuildOptionsCheckboxTreeNode childMetadataNode = (BuildOptionsCheckboxTreeNode) childMetadataTreeNode;
                                                                        final String childMetadataName = childMetadataNode.getName();
                                                                        final boolean childMetadataChecked = childMetadataNode.isChecked();
                                                                        if (LOG.isDebugEnabled()) {
                                                                            LOG.debug("        Entry " + childMetadataName + " is " + (childMetadataChecked ? "" : "not ") + "checked.");
                                                                        }
                                                                        final boolean metadataElementSubscribedByParent;
                                                                        final BuildOptionsCheckboxTreeNode.NodeStatus childNodeStatus = childMetadataNode.getNodeStatus();
                                                                        metadataElementSubscribedByParent = childNodeStatus != null && childNodeStatus.isSubscribedByParent();
                                                                        if (LOG.isDebugEnabled()) {
                                                                            LOG.debug("        Entry " + childMetadataName + " is " + (metadataElementSubscribedByParent ? "" : "not ") + "subscribed by its parent.");
                                                                        }
                                                                        // Include the element only if it is selected and user has not de-selected the parent element or explicitly selected the parent element
                                                                        if ((childMetadataChecked && (!metadataElementSubscribedByParent || !metadataElementChecked)) && !explicitlySelected) {
                                                                            if (LOG.isDebugEnabled()) {
                                                                                LOG.debug("        Including entry in the set of build selections.");
                                                                            }
                                                                            VirtualFile childMetadataFile = childMetadataNode.getVirtualFile();
                                                                            buildSelectionsByModule.putValue(module, new BuildSelection(
                                                                                    attributeMetadataType, childMetadataType, childMetadataName, null, childMetadataFile));
                                                                        } else {
                                                                            if (LOG.isDebugEnabled()) {
                                                                                LOG.debug("        Excluding entry from the set of build selections.");
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        IcExceptionUtil.handleError(project, e);
                    }
                }
            }
        }

        return buildSelectionsByModule;
    }

    /**
     * Gets the selected metadata to be deployed or retrieved.
     *
     * @return a multimap of module to custom selection URLs; never null; may be empty
     */
    @NotNull
    public MultiMap<Module, String> getCustomSelectionUrlsByModule() {

        final MultiMap<Module, String> customSelectionUrlsByModule = MultiMap.createLinkedSet();
        final MultiMap<Module, BuildSelection> buildSelectionsByModule = getBuildSelections();
        final Set<Entry<Module, Collection<BuildSelection>>> entries = buildSelectionsByModule.entrySet();
        for (Entry<Module, Collection<BuildSelection>> entry : entries) {
            final Module module = entry.getKey();
            final Collection<BuildSelection> buildSelections = entry.getValue();
            if (!ContainerUtil.isEmpty(buildSelections)) {
                for (BuildSelection buildSelection : buildSelections) {
                    customSelectionUrlsByModule.putValue(module, BuildOptions.getCustomSelectionUrl(buildSelection));
                }
            }
        }

        return customSelectionUrlsByModule;
    }


    //
    // Deployment Options
    //

    private void updateDeploymentOptions() {
        boolean visible = buildOperation == BuildOperation.DEPLOY || buildOperation == BuildOperation.DELETE;
        deploymentOptionsPanel.setVisible(visible);
        if (visible) {
            DeploymentOptions deploymentOptions = null;
            RaldeVoConnection connection = getConnection();
            if (connection != null) {
                deploymentOptions = connection.workspace().getLastDeploymentOptions();
            }
            updateDeploymentOptions(deploymentOptions);
        }
    }

    private void updateDeploymentOptions(@Nullable DeploymentOptions lastDeploymentOptions) {

        boolean partialSaveAllowed = true;
        try {
            RaldeVoConnection connection = getConnection();
            ForceComBuilder forceComBuilder = project != null && connection != null ?
                    ForceComBuilderManager.getForceComBuilder(project, connection) : null;
            DescribeMetadataResult describeResult = forceComBuilder != null ? forceComBuilder.getDescribeMetadataResult() : null;
            partialSaveAllowed = describeResult != null ? describeResult.isPartialSaveAllowed() : true;
        } catch (Exception e) {
            IcExceptionUtil.handleError(project, e);
        }

        // Ignoring errors requires partial save, so disable the checkbox if the server doesn't support partial save
        boolean ignoreErrors = partialSaveAllowed && (lastDeploymentOptions == null || lastDeploymentOptions.isIgnoreErrors());
        ignoreErrorsCheckBox.setSelected(ignoreErrors);
        ignoreErrorsCheckBox.setEnabled(partialSaveAllowed);

        boolean ignoreWarnings = lastDeploymentOptions == null || lastDeploymentOptions.isIgnoreWarnings();
        ignoreWarningsCheckBox.setSelected(ignoreWarnings);

        boolean checkOnly = lastDeploymentOptions != null && lastDeploymentOptions.isCheckOnly();
        checkOnlyCheckBox.setSelected(checkOnly);

        TestLevel selectedTestLevel = lastDeploymentOptions != null ?
                lastDeploymentOptions.getTestLevel() : (TestLevel) testLevelComboBox.getItem();
        testLevelComboBox.setSelectedItem(selectedTestLevel);

        if (selectedTestLevel == TestLevel.RUN_SPECIFIED_TESTS) {
            ApexUnitTestRunConfiguration selectedRunConfiguration = null;
            String runConfigurationName = lastDeploymentOptions != null ? lastDeploymentOptions.getUnitTestRunConfigurationName() : null;
            if (StringUtil.isNotEmpty(runConfigurationName)) {
                ComboBoxModel<ApexUnitTestRunConfiguration> runConfigurationModel = unitTestRunConfigurationComboBox.getModel();
                for (int i = 0; i < runConfigurationModel.getSize(); i++) {
                    ApexUnitTestRunConfiguration runConfiguration = runConfigurationModel.getElementAt(i);
                    if (StringUtil.equals(runConfigurationName, runConfiguration.getName())) {
                        selectedRunConfiguration = runConfiguration;
                        break;
                    }
                }
            }
            if (selectedRunConfiguration == null) {
                selectedRunConfiguration = (ApexUnitTestRunConfiguration) unitTestRunConfigurationComboBox.getItem();
            }
            unitTestRunConfigurationComboBox.setSelectedItem(selectedRunConfiguration);
        }
    }

    private void updateUnitTestRunConfiguration() {

        Object selectedItem = testLevelComboBox.getSelectedItem();
        TestLevel selectedTestLevel = selectedItem instanceof TestLevel ? (TestLevel) selectedItem : null;

        unitTestRunConfigurationPanel.setVisible(selectedTestLevel == TestLevel.RUN_SPECIFIED_TESTS);
    }

    private void manageApexUnitTestRunConfigurations() {

        new EditConfigurationsDialog(project).show();

        Object currentItem = unitTestRunConfigurationComboBox.getSelectedItem();
        final ApexUnitTestRunConfigurationComboBoxModel comboBoxModel = new ApexUnitTestRunConfigurationComboBoxModel(project);
        unitTestRunConfigurationComboBox.setModel(comboBoxModel);

        // If there is no current selection and there is only one available item, select it
        if (currentItem == null) {
            List<ApexUnitTestRunConfiguration> comboBoxItems = comboBoxModel.getItems();
            currentItem = comboBoxItems.size() == 1 ? ContainerUtil.getFirstItem(comboBoxItems) : null;
        }

        if (currentItem != null) {
            unitTestRunConfigurationComboBox.setSelectedItem(currentItem);
        }
    }

    /**
     * Gets the deployment options selected in the dialog.
     *
     * @return the options; never null
     */
    @NotNull
    public DeploymentOptions getDeploymentOptions() {
        TestLevel testLevel = (TestLevel) testLevelComboBox.getSelectedItem();
        ApexUnitTestRunConfiguration runConfiguration = (ApexUnitTestRunConfiguration) unitTestRunConfigurationComboBox.getSelectedItem();
        final DeploymentOptions deploymentOptions = DeploymentOptions.create(ignoreErrorsCheckBox.isSelected(),
                ignoreWarningsCheckBox.isSelected(), checkOnlyCheckBox.isSelected(), testLevel,
                testLevel == TestLevel.RUN_SPECIFIED_TESTS && runConfiguration != null ? runConfiguration.getName() : null);
        return deploymentOptions;
    }


    //
    // Delete Options
    //

    private void updateDeleteOptions() {
        boolean visible = buildOperation == BuildOperation.DELETE;
        purgeOnDeletePanel.setVisible(visible);
        if (visible) {
            DeleteOptions deleteOptions = null;
            RaldeVoConnection connection = getConnection();
            if (connection != null) {
                deleteOptions = connection.workspace().getLastDeleteOptions();
            }
            boolean productionOrg = false;
            try {
                ForceComBuilder forceComBuilder = project != null && connection != null ?
                        ForceComBuilderManager.getForceComBuilder(project, connection) : null;
                ForceComApiClient apiClient = forceComBuilder != null ? forceComBuilder.getClient() : null;
                RaldeVoConnectionConfig.OrganizationType organizationType = connection != null ?
                        connection.config().getOrganizationType() : null;
                productionOrg = organizationType != null && apiClient != null && apiClient.isProductionOrg(organizationType);
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
            }
            updateDeploymentOptions(deleteOptions);
            boolean purgeOnDelete = !productionOrg && (deleteOptions == null || deleteOptions.isPurgeOnDelete());
            purgeOnDeleteCheckBox.setSelected(purgeOnDelete);
            purgeOnDeleteCheckBox.setEnabled(!productionOrg);
        }
    }

    /**
     * Gets the delete options selected in the dialog.
     *
     * @return the options; never null
     */
    @NotNull
    public DeleteOptions getDeleteOptions() {
        final DeleteOptions deleteOptions = DeleteOptions.create(getDeploymentOptions(), purgeOnDeleteCheckBox.isSelected());
        return deleteOptions;
    }


    //
    // Build View Toggles
    //

    private void updateBuildViewToggles() {

        BuildViewToggles toggles = null;
        RaldeVoConnection connection = getConnection();
        if (connection != null) {
            toggles = connection.workspace().getLastBuildViewToggles(buildOperation);
        }

        boolean showLocalOnly = toggles != null && toggles.getShowLocalOnly() != null ? toggles.getShowLocalOnly() :
                BuildOperation.RETRIEVE != buildOperation && BuildOperation.DELETE != buildOperation;
        showLocalOnlyCheckBox.setSelected(showLocalOnly);

        boolean showServerOnly = toggles != null && toggles.getShowServerOnly() != null ? toggles.getShowServerOnly() :
                BuildOperation.DEPLOY != buildOperation;
        showServerOnlyCheckBox.setSelected(showServerOnly);

        boolean showLocalAndServer = toggles != null && toggles.getShowLocalAndServer() != null ? toggles.getShowLocalAndServer() : true;
        showLocalAndServerCheckBox.setSelected(showLocalAndServer);

        boolean showSubscribedOnly = toggles != null && toggles.getShowSubscribedOnly() != null ? toggles.getShowSubscribedOnly() : true;
        showSubscribedOnlyCheckBox.setSelected(showSubscribedOnly);

        boolean showSubscribedByParent = toggles != null && toggles.getShowSubscribedByParent() != null ? toggles.getShowSubscribedByParent() : true;
        showSubscribedByParentCheckBox.setSelected(showSubscribedByParent);
    }

    /**
     * Gets show toggles selected in the dialog.
     *
     * @return the toggles; never null
     */
    @NotNull
    public BuildViewToggles getBuildViewToggles() {
        BuildViewToggles toggles = new BuildViewToggles();
        toggles.setShowLocalOnly(isShowLocalOnly());
        toggles.setShowLocalAndServer(isShowLocalAndServer());
        toggles.setShowServerOnly(isShowServerOnly());
        toggles.setShowSubscribedOnly(isShowSubscribedOnly());
        toggles.setShowSubscribedByParent(isShowSubscribedByParent());
        return toggles;
    }


    //
    // Retrieval Options
    //

    private void updateRetrievalOptions() {

        // Update the visibility of the retrieve options
        retrievalOptionsPanel.setVisible(buildOperation == BuildOperation.RETRIEVE);

        BuildScope buildScope = getBuildScope();

        // Update the default retrieve source root option
        final Set<VirtualFile> sourceRoots = new HashSet<>();
        for (Module module : modules) {
            ContainerUtil.addAllNotNull(sourceRoots, IcProjectUtil.getDeployableSourceRoots(module));
        }
        defaultRetrieveSourceRootPanel.setVisible(buildScope == BuildScope.CUSTOM
                && modules.size() == 1 && sourceRoots.size() > 1);

        // Update the package.xml retrieve behavior option
        boolean forcePartialRetrieve = false;
        if (buildScope == BuildScope.CONTEXT || buildScope == BuildScope.CUSTOM ||
                !isShowLocalAndServer() || !isShowServerOnly() || !isShowSubscribedOnly()) {
            forcePartialRetrieve = true;
        } else {
            final RaldeVoConnectionConfig connectionConfig = getConnectionConfig();
            if (connectionConfig != null && connectionConfig.getConnectionType() ==
                    RaldeVoConnectionConfig.ConnectionType.SFDX && ContainerUtil.isEmpty(getSfdxManifestFiles())) {
                forcePartialRetrieve = true;
            }
        }
        boolean packageXmlBehaviorVisible = !forcePartialRetrieve;
        packageXmlRetrieveBehaviorPanel.setVisible(packageXmlBehaviorVisible);

        PackageXmlRetrieveBehavior packageXmlRetrieveBehavior = (PackageXmlRetrieveBehavior)
                packageXmlRetrieveBehaviorComboBox.getSelectedItem();
        packageXmlRetrieveBehaviorLabel.setText(packageXmlRetrieveBehavior.label);
    }

    /**
     * Gets the set of files associated with the SFDX module manifests.
     *
     * @return the set of SFDX manifest files; never null; may be empty
     */
    @NotNull
    private Set<VirtualFile> getSfdxManifestFiles() {
        Set<VirtualFile> sfdxManifestFiles = new HashSet<>();
        for (Module module : modules) {
            ContainerUtil.addIfNotNull(sfdxManifestFiles, SfdxUtil.getSfdxManifestFile(module));
        }
        return sfdxManifestFiles;
    }

    /**
     * Gets the source root to which unmatched retrieved files should be added.  If the option is not visible,
     * will return null.
     *
     * @return the selected default source root, or null
     */
    @Nullable
    public VirtualFile getDefaultRetrieveSourceRoot() {
        VirtualFile sourceRoot = null;
        if (defaultRetrieveSourceRootPanel.isVisible()) {
            sourceRoot = (VirtualFile) defaultRetrieveSourceRootComboBox.getItem();
        }
        return sourceRoot;
    }

    /**
     * Gets the selected package.xml output behavior for full retrieve.
     *
     * @return the package.xml behavior; never null
     */
    @NotNull
    public PackageXmlRetrieveBehavior getPackageXmlRetrieveBehavior() {
        final PackageXmlRetrieveBehavior retrieveBehavior = (PackageXmlRetrieveBehavior) packageXmlRetrieveBehaviorComboBox.getSelectedItem();
        return retrieveBehavior;
    }


    private void createUIComponents() {
        manageContentSubscriptionButton = new JButton();
        manageContentSubscriptionButton.setIcon(AllIcons.Actions.Edit);
        manageConnectionsButton = new JButton();
        manageConnectionsButton.setIcon(AllIcons.Actions.Edit);
        contentsCheckboxTree = new BuildOptionsCheckboxTree(project);
        contentsToolWindowPanel = IcUiUtil.createBorderlessSimpleToolWindowPanel(false);
    }

    @NotNull
    @Override
    protected Action[] createActions() {

        final List<Action> actions = new LinkedList<>();

        if (SystemInfo.isMac) {
            actions.add(getCancelAction());
        }
        switch (buildOperation) {
            case DEPLOY:
                actions.add(new BuildAction(this, "Deploy", "Deploys the selected metadata to Salesforce.", true, DEPLOY_EXIT_CODE));
                break;
            case RETRIEVE:

                RaldeVoWorkspaceSettings workspaceSettings = RaldeVoWorkspaceSettings.getInstance(project);
                ProjectWorkspaceSettings projectWorkspaceSettings = workspaceSettings != null ?
                        workspaceSettings.getProjectWorkspaceSettings() : null;
                boolean isRetrieveAndMergeDefault = projectWorkspaceSettings != null ?
                        projectWorkspaceSettings.isRetrieveAndMergeDefault() : true;
                actions.add(new BuildAction(this, "Retrieve", "Retrieves the selected metadata from Salesforce into the local source directory.", !isRetrieveAndMergeDefault, RETRIEVE_EXIT_CODE));
                actions.add(new BuildAction(this, "Retrieve for Merge", "Retrieves the selected metadata from Salesforce into a temporary directory for merge against the local source directory.", isRetrieveAndMergeDefault, RETRIEVE_AND_MERGE_EXIT_CODE));
                break;
            case DELETE:
                actions.add(new BuildAction(this, "Delete", "Deletes the selected metadata from Salesforce.", true, DELETE_EXIT_CODE));
                break;
        }
        if (!SystemInfo.isMac) {
            actions.add(getCancelAction());
        }
        actions.add(getHelpAction());

        final Action[] array = actions.toArray(new Action[0]);
        return array;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        createUIComponents();
        formPanel = new JPanel();
        formPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:4dlu:noGrow,fill:max(d;4px):grow,left:4dlu:noGrow,fill:20dlu:noGrow", "fill:max(d;4px):noGrow,top:4dlu:noGrow,fill:max(d;4px):noGrow,center:d:noGrow,fill:max(d;4px):noGrow,center:max(d;4px):noGrow,center:d:grow,top:4dlu:noGrow,center:max(d;4px):noGrow,center:2dlu:noGrow,center:max(d;4px):noGrow"));
        buildScopeLabel = new JLabel();
        buildScopeLabel.setText("Contents");
        buildScopeLabel.setToolTipText("The metadata which should be included in the deployment or retrieval operation.");
        CellConstraints cc = new CellConstraints();
        formPanel.add(buildScopeLabel, cc.xy(1, 3));
        buildScopeComboBox = new ComboBox();
        buildScopeComboBox.setToolTipText("The metadata which should be included in the deployment or retrieval operation.");
        formPanel.add(buildScopeComboBox, cc.xy(3, 3));
        contentsScrollPane = new JScrollPane();
        formPanel.add(contentsScrollPane, cc.xyw(3, 7, 3, CellConstraints.FILL, CellConstraints.FILL));
        contentsCheckboxTree.setEditable(false);
        contentsCheckboxTree.setEnabled(true);
        contentsCheckboxTree.putClientProperty("JTree.lineStyle", "Angled");
        contentsScrollPane.setViewportView(contentsCheckboxTree);
        connectionComboBox = new ComboBox();
        connectionComboBox.setToolTipText("The connection to which metadata should be deployed or from which it should be retrieved. Disabled when content for more than one module is selected.");
        formPanel.add(connectionComboBox, cc.xy(3, 1));
        connectionLabel = new JLabel();
        connectionLabel.setText("Connection");
        connectionLabel.setToolTipText("The connection to which metadata should be deployed or from which it should be retrieved");
        formPanel.add(connectionLabel, cc.xy(1, 1));
        manageContentSubscriptionButton.setText("");
        manageContentSubscriptionButton.setToolTipText("Opens the module content subscription editor.  On close, the contents tree is updated.");
        formPanel.add(manageContentSubscriptionButton, cc.xy(5, 3));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 5, new Insets(0, 5, 5, 5), -1, -1));
        formPanel.add(panel1, cc.xyw(3, 9, 3));
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Legend", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        localAndServerLabel = new JLabel();
        localAndServerLabel.setForeground(new Color(-16764256));
        localAndServerLabel.setText("Local + Server");
        localAndServerLabel.setToolTipText("The metadata is available in the local file system and in the organization.");
        panel1.add(localAndServerLabel, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        localOnlyLabel = new JLabel();
        localOnlyLabel.setForeground(new Color(-16091392));
        localOnlyLabel.setText("Local Only");
        localOnlyLabel.setToolTipText("The metadata is only available in the local file system.");
        panel1.add(localOnlyLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        serverOnlyLabel = new JLabel();
        serverOnlyLabel.setForeground(new Color(-6737152));
        serverOnlyLabel.setText("Server Only");
        serverOnlyLabel.setToolTipText("The metadata is only available in the organization.");
        panel1.add(serverOnlyLabel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        subscribedLabel = new JLabel();
        Font subscribedLabelFont = this.$$$getFont$$$(null, Font.BOLD, -1, subscribedLabel.getFont());
        if (subscribedLabelFont != null) subscribedLabel.setFont(subscribedLabelFont);
        subscribedLabel.setText("Subscribed");
        subscribedLabel.setToolTipText("The metadata is part of the module's subscription.");
        panel1.add(subscribedLabel, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        subscribedByParentLabel = new JLabel();
        Font subscribedByParentLabelFont = this.$$$getFont$$$(null, Font.BOLD | Font.ITALIC, -1, subscribedByParentLabel.getFont());
        if (subscribedByParentLabelFont != null) subscribedByParentLabel.setFont(subscribedByParentLabelFont);
        subscribedByParentLabel.setText("Subscribed by Parent");
        subscribedByParentLabel.setToolTipText("The child metadata is part of the module's subscription because of its parent metadata.");
        panel1.add(subscribedByParentLabel, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, null, null, 0, false));
        manageConnectionsButton.setText("");
        manageConnectionsButton.setToolTipText("Manages Salesforce connections for the project.");
        formPanel.add(manageConnectionsButton, cc.xy(5, 1));
        contentsToolBarPanel = new JPanel();
        contentsToolBarPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
        formPanel.add(contentsToolBarPanel, cc.xyw(3, 6, 3));
        contentsToolBarPanel.add(contentsToolWindowPanel);
        showLocalOnlyCheckBox = new JCheckBox();
        showLocalOnlyCheckBox.setBorderPainted(false);
        showLocalOnlyCheckBox.setForeground(new Color(-16091392));
        showLocalOnlyCheckBox.setSelected(true);
        showLocalOnlyCheckBox.setText("Local Only");
        showLocalOnlyCheckBox.setToolTipText("Toggles display of metadata files which are only found in the local file system.");
        contentsToolBarPanel.add(showLocalOnlyCheckBox);
        showLocalAndServerCheckBox = new JCheckBox();
        showLocalAndServerCheckBox.setForeground(new Color(-16764256));
        showLocalAndServerCheckBox.setSelected(true);
        showLocalAndServerCheckBox.setText("Local + Server");
        showLocalAndServerCheckBox.setToolTipText("Toggles display of metadata files which are found in both the local file system and the organization.");
        contentsToolBarPanel.add(showLocalAndServerCheckBox);
        showServerOnlyCheckBox = new JCheckBox();
        showServerOnlyCheckBox.setForeground(new Color(-6737152));
        showServerOnlyCheckBox.setSelected(true);
        showServerOnlyCheckBox.setText("Server Only");
        showServerOnlyCheckBox.setToolTipText("Toggles display of metadata files which are only found in the organization.");
        contentsToolBarPanel.add(showServerOnlyCheckBox);
        showSubscribedOnlyCheckBox = new JCheckBox();
        Font showSubscribedOnlyCheckBoxFont = this.$$$getFont$$$(null, Font.BOLD, -1, showSubscribedOnlyCheckBox.getFont());
        if (showSubscribedOnlyCheckBoxFont != null) showSubscribedOnlyCheckBox.setFont(showSubscribedOnlyCheckBoxFont);
        showSubscribedOnlyCheckBox.setSelected(true);
        showSubscribedOnlyCheckBox.setText("Subscribed Only");
        showSubscribedOnlyCheckBox.setToolTipText("Toggles display of metadata files which are not part of the content subscription for the module.");
        contentsToolBarPanel.add(showSubscribedOnlyCheckBox);
        showSubscribedByParentCheckBox = new JCheckBox();
        Font showSubscribedByParentCheckBoxFont = this.$$$getFont$$$(null, Font.BOLD | Font.ITALIC, -1, showSubscribedByParentCheckBox.getFont());
        if (showSubscribedByParentCheckBoxFont != null) showSubscribedByParentCheckBox.setFont(showSubscribedByParentCheckBoxFont);
        showSubscribedByParentCheckBox.setSelected(true);
        showSubscribedByParentCheckBox.setText("Subscribed by Parent");
        showSubscribedByParentCheckBox.setToolTipText("Toggles display of child metadata objects which are part of the content subscription for the module because their parent metadata objects are subscribed.");
        contentsToolBarPanel.add(showSubscribedByParentCheckBox);
        retrievalOptionsPanel = new JPanel();
        retrievalOptionsPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow", "center:max(d;4px):noGrow,center:max(d;4px):noGrow"));
        formPanel.add(retrievalOptionsPanel, cc.xy(3, 4));
        defaultRetrieveSourceRootPanel = new JPanel();
        defaultRetrieveSourceRootPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,left:2dlu:noGrow,fill:d:grow", "center:d:grow"));
        retrievalOptionsPanel.add(defaultRetrieveSourceRootPanel, cc.xy(1, 1));
        defaultRetrieveSourceRootComboBox = new ComboBox();
        defaultRetrieveSourceRootComboBox.setToolTipText("The source root to which unmatched retrieved files should be added.");
        defaultRetrieveSourceRootPanel.add(defaultRetrieveSourceRootComboBox, cc.xy(3, 1));
        defaultRetrieveSourceRootLabel = new JLabel();
        defaultRetrieveSourceRootLabel.setText("Source root for unmatched retrieved files:");
        defaultRetrieveSourceRootLabel.setToolTipText("The source root to which unmatched retrieved files should be added.");
        defaultRetrieveSourceRootPanel.add(defaultRetrieveSourceRootLabel, cc.xy(1, 1));
        packageXmlRetrieveBehaviorPanel = new JPanel();
        packageXmlRetrieveBehaviorPanel.setLayout(new FormLayout("fill:max(d;4px):noGrow,fill:2dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        retrievalOptionsPanel.add(packageXmlRetrieveBehaviorPanel, cc.xy(1, 2));
        packageXmlRetrieveBehaviorComboBox = new ComboBox();
        packageXmlRetrieveBehaviorComboBox.setToolTipText("How the package.xml file should be processed when retrieving full metadata without merge.");
        packageXmlRetrieveBehaviorPanel.add(packageXmlRetrieveBehaviorComboBox, cc.xy(1, 1));
        packageXmlRetrieveBehaviorLabel = new JLabel();
        packageXmlRetrieveBehaviorLabel.setText("");
        packageXmlRetrieveBehaviorLabel.setToolTipText("How the package.xml file should be processed when retrieving full metadata without merge.");
        packageXmlRetrieveBehaviorPanel.add(packageXmlRetrieveBehaviorLabel, cc.xy(3, 1));
        deploymentOptionsPanel = new JPanel();
        deploymentOptionsPanel.setLayout(new FormLayout("fill:d:noGrow,left:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:noGrow,fill:max(d;4px):noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:d:noGrow,left:4dlu:noGrow,fill:max(d;4px):grow", "center:4dlu:noGrow,center:d:noGrow"));
        formPanel.add(deploymentOptionsPanel, cc.xy(3, 5, CellConstraints.FILL, CellConstraints.DEFAULT));
        ignoreErrorsCheckBox = new JCheckBox();
        ignoreErrorsCheckBox.setText("Ignore Errors");
        ignoreErrorsCheckBox.setToolTipText("When checked, errors will not cause the deployment to fail and roll back.");
        deploymentOptionsPanel.add(ignoreErrorsCheckBox, cc.xy(1, 2));
        ignoreWarningsCheckBox = new JCheckBox();
        ignoreWarningsCheckBox.setText("Ignore Warnings");
        ignoreWarningsCheckBox.setToolTipText("When checked, warnings will not cause the deployment to fail and roll back.");
        deploymentOptionsPanel.add(ignoreWarningsCheckBox, cc.xy(3, 2));
        checkOnlyCheckBox = new JCheckBox();
        checkOnlyCheckBox.setText("Check Only");
        checkOnlyCheckBox.setToolTipText("When checked, validate metadata without committing it to the organization.");
        deploymentOptionsPanel.add(checkOnlyCheckBox, cc.xy(5, 2));
        testLevelLabel = new JLabel();
        testLevelLabel.setText("Test Level");
        testLevelLabel.setToolTipText("The level at which unit tests should be executed during the deployment.");
        deploymentOptionsPanel.add(testLevelLabel, cc.xy(9, 2));
        testLevelComboBox = new ComboBox();
        final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
        defaultComboBoxModel1.addElement("<Default>");
        defaultComboBoxModel1.addElement("NoTestRun");
        defaultComboBoxModel1.addElement("RunLocalTests");
        defaultComboBoxModel1.addElement("RunAllTestsInOrg");
        testLevelComboBox.setModel(defaultComboBoxModel1);
        deploymentOptionsPanel.add(testLevelComboBox, cc.xy(11, 2));
        final JSeparator separator1 = new JSeparator();
        deploymentOptionsPanel.add(separator1, cc.xy(7, 2, CellConstraints.FILL, CellConstraints.FILL));
        unitTestRunConfigurationPanel = new JPanel();
        unitTestRunConfigurationPanel.setLayout(new FormLayout("fill:min(d;200px):grow,left:4dlu:noGrow,fill:20dlu:noGrow", "center:d:grow"));
        deploymentOptionsPanel.add(unitTestRunConfigurationPanel, cc.xy(13, 2));
        unitTestRunConfigurationComboBox = new ComboBox();
        unitTestRunConfigurationComboBox.setToolTipText("The Apex unit test run configuration for Run Specified Tests.");
        unitTestRunConfigurationPanel.add(unitTestRunConfigurationComboBox, cc.xy(1, 1));
        manageUnitTestRunConfigurationsButton = new JButton();
        manageUnitTestRunConfigurationsButton.setText("...");
        manageUnitTestRunConfigurationsButton.setToolTipText("Manages Apex unit test run configurations.");
        unitTestRunConfigurationPanel.add(manageUnitTestRunConfigurationsButton, cc.xy(3, 1));
        purgeOnDeletePanel = new JPanel();
        purgeOnDeletePanel.setLayout(new FormLayout("fill:4dlu:noGrow,fill:d:grow", "center:d:grow"));
        deploymentOptionsPanel.add(purgeOnDeletePanel, cc.xy(6, 2));
        purgeOnDeleteCheckBox = new JCheckBox();
        purgeOnDeleteCheckBox.setText("Purge on Delete");
        purgeOnDeleteCheckBox.setToolTipText("When checked, deleted metadata bypasses the recycle bin and is completely removed from the organization.");
        purgeOnDeletePanel.add(purgeOnDeleteCheckBox, cc.xy(2, 1));
        metadataStatusPanel = new JPanel();
        metadataStatusPanel.setLayout(new FormLayout("fill:d:noGrow,left:2dlu:noGrow,fill:max(d;4px):noGrow", "center:d:grow"));
        formPanel.add(metadataStatusPanel, cc.xyw(3, 11, 3));
        metadataStatusLabel = new SimpleColoredComponent();
        metadataStatusPanel.add(metadataStatusLabel, cc.xy(1, 1));
        refreshMetadataLink = new JButton();
        refreshMetadataLink.setText("Update now");
        refreshMetadataLink.setToolTipText("Retrieves and caches an up-to-date list of all metadata in the organization for the selected connection.");
        metadataStatusPanel.add(refreshMetadataLink, cc.xy(3, 1));
        buildScopeLabel.setLabelFor(buildScopeComboBox);
        connectionLabel.setLabelFor(connectionComboBox);
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) return null;
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        boolean isMac = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac");
        Font fontWithFallback = isMac ? new Font(font.getFamily(), font.getStyle(), font.getSize()) : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return formPanel;
    }

    static class BuildAction extends AbstractAction {
          private final int exitCode;
          private final BuildOptionsDialog dialog;

       BuildAction(BuildOptionsDialog dialog, @NotNull String name, @Nullable String description,
             boolean isDefault, int exitCode) {
          super(name);
          this.dialog = dialog;
          if (StringUtil.isNotEmpty(description)) {
             putValue("ShortDescription", description);
          }
          if (isDefault) {
             putValue("DefaultAction", Boolean.TRUE);
          }
          this.exitCode = exitCode;
       }

       @Override
       public void actionPerformed(ActionEvent e) {
          // Only the first validation problem is acted on. Focus moves to its component only when one
          // is set and visible, since a hidden component cannot take focus.
          List<ValidationInfo> infoList = dialog.doValidateAll();
          if (!infoList.isEmpty()) {
             ValidationInfo info = infoList.get(0);
             if (info.component != null && info.component.isVisible()) {
                IdeFocusManager.getInstance(null).requestFocus(info.component, true);
             }

             DialogEarthquakeShaker.shake(dialog.getPeer().getWindow());
             // The dialog stays open; tracking re-runs validation as the user edits, so errors update
             // without pressing the button again.
             dialog.startTrackingValidation();
          } else {
             // Reached only when validation reports no problems; closes with the exit code given at
             // construction.
             dialog.close(this.exitCode);
          }

       }
    }

    static class CollapseAllAction extends BgtAction implements DumbAware {

            private final BuildOptionsDialog dialog;

            CollapseAllAction(BuildOptionsDialog dialog) {
                super("Collapse All", "Collapse all nodes", AllIcons.Actions.Collapseall);
                this.dialog = dialog;
                // Ctrl+Minus is bound to the form panel, so the shortcut works only while focus is
                // inside that panel.
                this.registerCustomShortcutSet(KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK, dialog.formPanel);
            }

            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                final Application application = ApplicationManager.getApplication();
                // Deferred with invokeLater so the collapse runs on the event dispatch thread after
                // the current event is handled.
                application.invokeLater(() -> TreeUtil.collapseAll(dialog.contentsCheckboxTree, 0));
            }

            @Override
            public void update(@NotNull AnActionEvent e) {
                Presentation presentation = e.getPresentation();
                // Always enabled, whatever the build scope or tree contents.
                presentation.setEnabled(true);
            }
        }

    static class ExpandAllAction extends BgtAction implements DumbAware {

            private final BuildOptionsDialog dialog;

            ExpandAllAction(BuildOptionsDialog dialog) {
                super("Expand All", "Expand all nodes", AllIcons.Actions.Expandall);
                this.dialog = dialog;
                // Ctrl+Equals is bound to the form panel, so the shortcut works only while focus is
                // inside that panel.
                this.registerCustomShortcutSet(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK, dialog.formPanel);
            }

            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                final Application application = ApplicationManager.getApplication();
                // Deferred with invokeLater so the expansion runs on the event dispatch thread after
                // the current event is handled.
                application.invokeLater(() -> TreeUtil.expandAll(dialog.contentsCheckboxTree));
            }

            @Override
            public void update(@NotNull AnActionEvent e) {
                Presentation presentation = e.getPresentation();
                // Always enabled, whatever the build scope or tree contents.
                presentation.setEnabled(true);
            }
        }

    static class ExpandSelectedAction extends BgtAction implements DumbAware {

            private final BuildOptionsDialog dialog;

            ExpandSelectedAction(BuildOptionsDialog dialog) {
                super("Expand Selected", "Expand selected nodes", AllIcons.Actions.ShowAsTree);
                this.dialog = dialog;
                // Ctrl+Backslash is bound to the form panel, so it works only while focus is inside
                // that panel.
                this.registerCustomShortcutSet(KeyEvent.VK_BACK_SLASH, InputEvent.CTRL_DOWN_MASK, dialog.formPanel);
            }

            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                // Collapsing first leaves only the paths to checked nodes expanded. Unlike collapse
                // all and expand all, this runs directly rather than through invokeLater.
                TreeUtil.collapseAll(dialog.contentsCheckboxTree, 0);
                CheckboxTreeUtil.expandChecked(dialog.contentsCheckboxTree);
                // The isLeaf predicate limits the scroll target to checked leaf nodes.
                CheckboxTreeUtil.scrollToFirstCheckedNode(dialog.contentsCheckboxTree,  DefaultMutableTreeNode::isLeaf);
            }

            @Override
            public void update(@NotNull AnActionEvent e) {
                Presentation presentation = e.getPresentation();
                presentation.setEnabled(true);
            }
        }

    static class RefreshAction extends BgtAction implements DumbAware {

            private final BuildOptionsDialog dialog;

            RefreshAction(BuildOptionsDialog dialog) {
                super("Refresh", "Refresh", AllIcons.Actions.Refresh);
                this.dialog = dialog;
                // Ctrl+R is bound to the form panel, so it works only while focus is inside that
                // panel.
                this.registerCustomShortcutSet(KeyEvent.VK_R, InputEvent.CTRL_DOWN_MASK, dialog.formPanel);
            }

            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                dialog.populateContentsCheckboxTree(true);
            }

            @Override
            public void update(@NotNull AnActionEvent e) {
                Presentation presentation = e.getPresentation();
                // Update is called repeatedly, so the enabled state follows the dialog's own refresh
                // flag as it changes.
                presentation.setEnabled(dialog.isRefreshEnabled());
            }
        }

    static class SelectAllAction extends BgtAction implements DumbAware {

            private final BuildOptionsDialog dialog;

            SelectAllAction(BuildOptionsDialog dialog) {
                // No shortcut is registered here, unlike the expand, collapse and refresh actions.
                super("Select All", "Select all nodes", AllIcons.Actions.Selectall);
                this.dialog = dialog;
            }

            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                CheckboxTreeUtil.checkAll(dialog.contentsCheckboxTree);
                // Repaints so the changed checkboxes show at once.
                dialog.contentsCheckboxTree.repaint();
            }

            @Override
            public void update(@NotNull AnActionEvent e) {
                Presentation presentation = e.getPresentation();
                // Enabled only in CUSTOM scope; in any other scope the checked set is not changed from
                // here.
                presentation.setEnabled(dialog.getBuildScope() == BuildScope.CUSTOM);
            }
        }

    static class UnselectAllAction extends BgtAction implements DumbAware {

            private final BuildOptionsDialog dialog;

            UnselectAllAction(BuildOptionsDialog dialog) {
                // No shortcut is registered here, unlike the expand, collapse and refresh actions.
                super("Unselect All", "Unselect all nodes", AllIcons.Actions.Unselectall);
                this.dialog = dialog;
            }

            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                CheckboxTreeUtil.uncheckAll(dialog.contentsCheckboxTree);
                // Repaints so the cleared checkboxes show at once.
                dialog.contentsCheckboxTree.repaint();
            }

            @Override
            public void update(@NotNull AnActionEvent e) {
                Presentation presentation = e.getPresentation();
                // Enabled only in CUSTOM scope; in any other scope the checked set is not changed from
                // here.
                presentation.setEnabled(dialog.getBuildScope() == BuildScope.CUSTOM);
            }
        }
}
